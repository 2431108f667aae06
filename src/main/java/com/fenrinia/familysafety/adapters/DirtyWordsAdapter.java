/*
 * Shows a list of words in reverse list order, each row with a delete button. That button's
 * DeleteWordClickListener removes the word from the shared words list and later runs
 * changeListener.
 */
package com.fenrinia.familysafety.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.LabelItem;

import java.util.ArrayList;

public final class DirtyWordsAdapter extends ArrayAdapter {

    /**
     * The same list handed to ArrayAdapter, so removing a word from it changes the adapter's count
     * too.
     */
    ArrayList words;
    Runnable changeListener;
    Context context;

    public DirtyWordsAdapter(Context cntxt, ArrayList words, Runnable changeListener) {
        super(cntxt, R.layout.dirty_words_item_line, words);
        this.context = cntxt;
        this.words = words;
        this.changeListener = changeListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater vi = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.dirty_words_item_line, null);
        }

        // Rows run backwards: with three words, position 0 shows index 2 and position 2 shows
        // index 0.
        final LabelItem word = (LabelItem) words.get((words.size() - 1) - position);

        TextView tvWord = (TextView) view.findViewById(R.id.tvWord);
        Button bDeleteWord = (Button) view.findViewById(R.id.deleteWordButton);
        // A new listener on every bind ties the button to the word this row shows now.
        bDeleteWord.setOnClickListener(new DeleteWordClickListener(this, view, word));

        if (tvWord != null) {
            tvWord.setText(word.getValue());
        }
        return view;
    }

}
