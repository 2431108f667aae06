/*
 * A full-screen dialog that cannot be cancelled by back or by an outside tap, and that floats an
 * arc menu over the map timeline at a given screen point. The constructor stores the map,
 * fragment, entry and anchor. onCreate sizes the window, positions the menu wrapper, adds the menu
 * items for the entry's item type, each tagged with the data its listener reads, and wires show,
 * cancel, dismiss and touch handling. The listener objects read the dialog's fields when clicked,
 * so they act on the current context, map and entry. Collapsing the menu is deferred by posting
 * runnables rather than done inline.
 */
package com.fenrinia.familysafety.ui.factory;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.capricorn.ArcMenu;
import com.google.android.gms.maps.GoogleMap;
import com.fenrinia.familylocator.R;
import com.fenrinia.familysafety.adapters.items.AlertEntry;
import com.fenrinia.familysafety.adapters.items.CallTimelineItem;
import com.fenrinia.familysafety.adapters.items.SmsTimelineItem;
import com.fenrinia.familysafety.general.MapHelper;
import com.fenrinia.familysafety.ui.MapTimelineFragment;

public final class TimelineMenuDialog extends Dialog {
    /**
     * Used to create the item views and start activities; the click listeners read it at click
     * time.
     */
    Context context;

    /**
     * Set to this dialog in the constructor; CancelDialogRunnable and the catch blocks cancel
     * through it.
     */
    Dialog dialog;

    /**
     * Chooses the icon and menu items in onCreate; null adds no items, sets no icon and registers
     * no show listener.
     */
    private Integer itemType;

    /**
     * The entry the menu acts on; item tags are built from it, and the proximity and speed
     * listeners read it directly.
     */
    AlertEntry timelineItem;
    GoogleMap map;
    MapTimelineFragment fragment;
    ArcMenu arcMenu;
    /**
     * The view whose queue collapseMenu posts to; it is also passed to the fragment's
     * showDeleteUndo.
     */
    View anchorView;
    /**
     * x at index 0 and y at index 1 of where the menu goes, so it needs at least two elements.
     */
    private int[] anchor;
    /**
     * The constructor replaces these defaults with dp-converted values (25 dp, 5 dp and 25 dp), so
     * 38, 8 and 25 are never used for layout.
     */
    private int verticalOffset = 38;
    private int horizontalOffset = 8;
    private int menuSize = 25;
    private RelativeLayout menuBackground;
    /**
     * Built during field initialization, before the constructor body runs, which works because it
     * only reads the dialog when it runs.
     */
    private Runnable cancelRunnable = new CancelDialogRunnable(this);
    /**
     * When true, the SMS detail, call detail, proximity and speed listeners show the buy dialog
     * instead; call, SMS and delete still work.
     */
    boolean readOnly;

    /**
     * Stores its arguments and converts the offsets from dp to pixels for the current display;
     * nothing is laid out until onCreate.
     */
    public TimelineMenuDialog(View anchorView,
                              GoogleMap map,
                              AlertEntry timelineItem,
                              Context context,
                              MapTimelineFragment fragment,
                              int[] anchor,
                              Integer itemType,
                              boolean readOnly) {
        // super must come first; the field initializers, including every listener, run right after
        // it and before the assignments below.
        super(context, R.style.ThemeTutorialCustomZMCustom);

        this.context = context;
        this.anchor = anchor;
        this.itemType = itemType;
        this.timelineItem = timelineItem;
        this.map = map;
        this.dialog = this;
        this.fragment = fragment;
        this.anchorView = anchorView;
        this.readOnly = readOnly;

        verticalOffset = MapHelper.dpToPx(25, this.context);
        menuSize = MapHelper.dpToPx(25, this.context);
        horizontalOffset = MapHelper.dpToPx(5, this.context);
    }

    /**
     * Runs once, when the dialog is first shown, to lay out and populate the menu.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With both turned off, neither back nor a tap outside closes the dialog; it closes only
        // when code calls cancel or dismiss.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        // requestWindowFeature must come before setContentView, and the platform throws if the
        // order is reversed.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setWindowAnimations(R.style.DialogCustomAnimations);
        // MATCH_PARENT on both axes lets the background view cover the whole screen and catch
        // every touch.
        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setContentView(R.layout.timeline_menu);

        // Views can only be looked up after setContentView has inflated timeline_menu.
        arcMenu = (ArcMenu) findViewById(R.id.menu);
        // cancelRunnable cancels this dialog when run; it is handed to arcMenu through a(...).
        arcMenu.a(cancelRunnable);
        menuBackground = (RelativeLayout) findViewById(R.id.rlBackgroundMenu);

        FrameLayout flMenuWrapper = (FrameLayout) findViewById(R.id.flMenuWrapper);
        // The cast works only because the wrapper's parent in timeline_menu is a RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) flMenuWrapper.getLayoutParams();

        int paramsHeight = params.height;
        int paramsWidth = params.width;
        //menu fixed to screen
        flMenuWrapper.setX(anchor[0] + horizontalOffset);
        flMenuWrapper.setY(anchor[1] - verticalOffset);
        // The negative margins shift the wrapper up and left by half its size, less half the menu
        // size, using integer division. For a 200 x 200 px wrapper and a 50 px menu, leftMargin =
        // -(100 - 52/2) = -74 and topMargin = -(100 - 25) = -75.
        params.leftMargin = ((paramsWidth / 2) - (menuSize + 2) / 2) * -1;
        params.topMargin = ((paramsHeight / 2) - (menuSize / 2)) * -1;
        // Setting the params back is what applies the margin changes.
        flMenuWrapper.setLayoutParams(params);

        // Any exception while filling the menu cancels the dialog, and the show listener is then
        // never registered; the touch, cancel and dismiss listeners below are still attached.
        try {
            if (arcMenu != null) {
                if (itemType != null) {
                    // Stays the icon only when no case matches, or for type 0, which sets the same
                    // drawable.
                    int iconMini = R.drawable.ic_tl_sms;
                    switch (itemType) {
                        // Type 7 has no detail item, only call, SMS and delete.
                        case 7: {
                            iconMini = R.drawable.ic_tl_status;
                            ImageView items3 = new ImageView(context);
                            items3.setImageResource(R.drawable.ic_op_call);
                            ImageView items4 = new ImageView(context);
                            items4.setImageResource(R.drawable.ic_op_sms);
                            ImageView items5 = new ImageView(context);
                            items5.setImageResource(R.drawable.ic_op_delete);

                            // The call and SMS items carry the DeviceConfig their listeners cast
                            // to; the delete item carries the entry time as the Long that
                            // DeleteClickListener casts to.
                            items3.setTag(timelineItem.device);
                            items4.setTag(timelineItem.device);
                            items5.setTag(timelineItem.getTime());

                            arcMenu.a(items3, callListener);
                            arcMenu.a(items4, smsListener);
                            arcMenu.a(items5, deleteListener);
                            break;
                        }
                        // Type 4 wraps the entry in an SmsTimelineItem built with true as its last
                        // argument, which smsDetailListener reads from the tag on the first item.
                        case 4:
                            ImageView item0 = new ImageView(context);
                            item0.setImageResource(R.drawable.ic_op_more);
                            ImageView item1 = new ImageView(context);
                            item1.setImageResource(R.drawable.ic_op_call);
                            ImageView item2 = new ImageView(context);
                            item2.setImageResource(R.drawable.ic_op_sms);
                            ImageView item3 = new ImageView(context);
                            item3.setImageResource(R.drawable.ic_op_delete);

                            SmsTimelineItem smsDetail = new SmsTimelineItem(timelineItem.getName(), timelineItem
                                    .getPlace(), timelineItem.getMessage(), timelineItem.getEventTime(), timelineItem
                                    .device,
                                    true);

                            item0.setTag(smsDetail);
                            item1.setTag(timelineItem.device);
                            item2.setTag(timelineItem.device);
                            item3.setTag(timelineItem.getTime());

                            arcMenu.a(item0, smsDetailListener);
                            arcMenu.a(item1, callListener);
                            arcMenu.a(item2, smsListener);
                            arcMenu.a(item3, deleteListener);

                            iconMini = R.drawable.ic_tl_snake;
                            break;
                        // Type 8's first item has no tag, because speedListener reads
                        // dialog.timelineItem instead of the view.
                        case 8:
                            iconMini = R.drawable.ic_tl_panic;
                            ImageView item6 = new ImageView(context);
                            item6.setImageResource(R.drawable.ic_op_more);
                            ImageView item7 = new ImageView(context);
                            item7.setImageResource(R.drawable.ic_op_call);
                            ImageView item8 = new ImageView(context);
                            item8.setImageResource(R.drawable.ic_op_sms);
                            ImageView item9 = new ImageView(context);
                            item9.setImageResource(R.drawable.ic_op_delete);

                            item7.setTag(timelineItem.device);
                            item8.setTag(timelineItem.device);
                            item9.setTag(timelineItem.getTime());

                            arcMenu.a(item6, speedListener);
                            arcMenu.a(item7, callListener);
                            arcMenu.a(item8, smsListener);
                            arcMenu.a(item9, deleteListener);

                            break;
                        case 1:
                            iconMini = R.drawable.ic_tl_call;
                            ImageView items0 = new ImageView(context);
                            items0.setImageResource(R.drawable.ic_op_more);
                            ImageView items1 = new ImageView(context);
                            items1.setImageResource(R.drawable.ic_op_call);
                            ImageView items2 = new ImageView(context);
                            items2.setImageResource(R.drawable.ic_op_sms);
                            ImageView items3 = new ImageView(context);
                            items3.setImageResource(R.drawable.ic_op_delete);

                            CallTimelineItem callDetail = new CallTimelineItem(timelineItem.getName(),
                                    timelineItem.getPlace(),
                                    timelineItem.getEventTime(),
                                    timelineItem.device);

                            // callDetailListener casts its tag to CallTimelineItem, and only this case
                            // sets one.
                            items0.setTag(callDetail);
                            items3.setTag(timelineItem.getTime());
                            items1.setTag(timelineItem.device);
                            items2.setTag(timelineItem.device);

                            arcMenu.a(items0, callDetailListener);
                            arcMenu.a(items1, callListener);
                            arcMenu.a(items2, smsListener);
                            arcMenu.a(items3, deleteListener);

                            break;
                        // Type 2 uses proximityListener, which takes the geofence and event from
                        // dialog.timelineItem, so its first item needs no tag.
                        case 2:
                            iconMini = R.drawable.ic_tl_flag;
                            ImageView entering1 = new ImageView(context);
                            entering1.setImageResource(R.drawable.ic_op_more);
                            ImageView entering2 = new ImageView(context);
                            entering2.setImageResource(R.drawable.ic_op_call);
                            ImageView entering3 = new ImageView(context);
                            entering3.setImageResource(R.drawable.ic_op_sms);
                            ImageView entering4 = new ImageView(context);
                            entering4.setImageResource(R.drawable.ic_op_delete);

                            entering2.setTag(timelineItem.device);
                            entering3.setTag(timelineItem.device);
                            entering4.setTag(timelineItem.getTime());

                            arcMenu.a(entering1, proximityListener);
                            arcMenu.a(entering2, callListener);
                            arcMenu.a(entering3, smsListener);
                            arcMenu.a(entering4, deleteListener);

                            break;
                        // Type 0 matches type 4, except that its SmsTimelineItem gets false as the
                        // last argument and its icon is ic_tl_sms.
                        case 0:
                            iconMini = R.drawable.ic_tl_sms;
                            ImageView item11 = new ImageView(context);
                            item11.setImageResource(R.drawable.ic_op_more);
                            ImageView item12 = new ImageView(context);
                            item12.setImageResource(R.drawable.ic_op_call);
                            ImageView item13 = new ImageView(context);
                            item13.setImageResource(R.drawable.ic_op_sms);
                            ImageView item14 = new ImageView(context);
                            item14.setImageResource(R.drawable.ic_op_delete);

                            SmsTimelineItem smsItem = new SmsTimelineItem(timelineItem.getName(), timelineItem
                                    .getPlace(), timelineItem.getMessage(), timelineItem.getEventTime(), timelineItem
                                    .device,
                                    false);

                            item11.setTag(smsItem);
                            item12.setTag(timelineItem.device);
                            item13.setTag(timelineItem.device);
                            item14.setTag(timelineItem.getTime());

                            arcMenu.a(item11, smsDetailListener);
                            arcMenu.a(item12, callListener);
                            arcMenu.a(item13, smsListener);
                            arcMenu.a(item14, deleteListener);

                            break;
                        // Type 3 wires the same speedListener as type 8 and differs only in its
                        // icon.
                        case 3:
                            iconMini = R.drawable.ic_tl_speed;
                            ImageView item20 = new ImageView(context);
                            item20.setImageResource(R.drawable.ic_op_more);
                            ImageView item21 = new ImageView(context);
                            item21.setImageResource(R.drawable.ic_op_call);
                            ImageView item22 = new ImageView(context);
                            item22.setImageResource(R.drawable.ic_op_sms);
                            ImageView item23 = new ImageView(context);
                            item23.setImageResource(R.drawable.ic_op_delete);

                            item23.setTag(timelineItem.getTime());
                            item21.setTag(timelineItem.device);
                            item22.setTag(timelineItem.device);


                            arcMenu.a(item20, speedListener);
                            arcMenu.a(item21, callListener);
                            arcMenu.a(item22, smsListener);
                            arcMenu.a(item23, deleteListener);
                            break;
                        // Type 5 adds no items and only changes the icon.
                        case 5:
                            iconMini = R.drawable.ic_tl_cluster;
                            break;
                        // Type 6, like type 7, has call, SMS and delete but no detail item.
                        case 6:
                            iconMini = R.drawable.ic_tl_device;
                            ImageView item30 = new ImageView(context);
                            item30.setImageResource(R.drawable.ic_op_call);
                            ImageView item31 = new ImageView(context);
                            item31.setImageResource(R.drawable.ic_op_sms);
                            ImageView item32 = new ImageView(context);
                            item32.setImageResource(R.drawable.ic_op_delete);

                            item32.setTag(timelineItem.getTime());
                            item30.setTag(timelineItem.device);
                            item31.setTag(timelineItem.device);

                            arcMenu.a(item30, callListener);
                            arcMenu.a(item31, smsListener);
                            arcMenu.a(item32, deleteListener);

                            break;
                        // Types 10 to 12 share one icon and the items from addFallbackItems, then
                        // call arcMenu.c().a(0, 90).
                        case 10:
                        case 11:
                        case 12:
                            iconMini = R.drawable.ic_tl_invitation;
                            addFallbackItems();
                            arcMenu.c().a(0, 90);
                            break;
                        // Other types add no items and keep the ic_tl_sms icon.
                        default:
                            break;
                    }
                    // The icon is set and the show listener registered only after a case has
                    // finished without throwing.
                    arcMenu.a(iconMini);
                    // Registering here still catches this show, because onCreate runs inside show
                    // before the show callback is sent.
                    this.setOnShowListener(new ShowListener(this));
                }
            }
        }
        catch (NullPointerException ex) {
            this.getClass().getName();
            dialog.cancel();
        }
        catch (Exception ex) {
            this.getClass().getName();
            dialog.cancel();
        }

        // Attached even if menu setup failed, since menuBackground was found before the try.
        menuBackground.setOnTouchListener(new MenuTouchListener(this));

        // Both ways the dialog can close lead to collapseMenu.
        this.setOnCancelListener(new CollapseOnCancelListener(this));
        this.setOnDismissListener(new CollapseOnDismissListener(this));
    }

    /**
     * Posts arcMenu.b() with zero delay onto anchorView's queue, so it runs after the current
     * event finishes; it does nothing without an anchor view or before onCreate has found arcMenu.
     */
    public void collapseMenu() {
        if (anchorView != null && arcMenu != null) {
            anchorView.postDelayed(new CollapseMenuRunnable(this), 0);
        }
    }

    @Override
    public void onBackPressed() {
        if (menuBackground != null) {
            menuBackground.postDelayed(new CollapseOnBackRunnable(this), 0);
        }
        super.onBackPressed();
    }

    // Listeners
    public View.OnClickListener smsDetailListener = new SmsDetailClickListener(this);

    /**
     * Each listener holds this dialog and reads its fields at click time, so building them before
     * the constructor sets those fields does no harm.
     */
    private View.OnClickListener callDetailListener = new CallDetailClickListener(this);

    public View.OnClickListener smsListener = new SmsClickListener(this);

    public View.OnClickListener callListener = new CallClickListener(this);

    /**
     * Used by every type that adds items, always with the entry time as the tag.
     */
    public View.OnClickListener deleteListener = new DeleteClickListener(this);

    public View.OnClickListener proximityListener = new ProximityClickListener(this);

    public View.OnClickListener speedListener = new SpeedClickListener(this);


    /**
     * Adds a delete item tagged with the entry time, then a second item that has no tag and no
     * listener.
     */
    private void addFallbackItems() {
        ImageView items6 = new ImageView(context);
        ImageView items5 = new ImageView(context);

        items6.setImageResource(R.drawable.ic_op_delete);
        items5.setImageResource(context.getResources().getColor(android.R.color.transparent));

        items6.setTag(timelineItem.getTime());
        items5.setTag(null);

        arcMenu.a(items6, deleteListener);
        arcMenu.a(items5, null);
    }
}
