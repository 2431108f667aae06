/*
 * Dialog button handler that closes the dialog it belongs to, whatever button index arrives; the
 * stored ChangePhoto is kept, but the click only dismisses.
 */
package com.fenrinia.familysafety.ui.factory;

import android.content.DialogInterface;

final class ChangePhotoDismissListener
  implements DialogInterface.OnClickListener
{
  final ChangePhoto photo;

  ChangePhotoDismissListener(ChangePhoto paramChangePhoto)
  {
    this.photo = paramChangePhoto;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
