/*
 * Progress dialog styled with R.style.NewDialog. show sets up a dialog the caller created and adds
 * a spinner, then returns it for the caller to display; remove cancels it and confirms with a
 * toast.
 */
package torbevo.NC2012;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

public class DialogBar extends Dialog{

	public DialogBar(Context context) {
		super(context,R.style.NewDialog);
	}

	public static DialogBar show(DialogBar dialog, Context context, CharSequence title,
			CharSequence message, boolean indeterminate, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {

		dialog.setTitle(title);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		
		ProgressBar pb=new ProgressBar(context);
		dialog.addContentView(pb,  new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

		return dialog;
	}
	
	public static void remove(DialogBar dialog,Context context)
	{
		// A null dialog is ignored; cancel also triggers the cancel listener registered in show.
		if(dialog != null)
        {   
            dialog.cancel();
            Toast.makeText(context, "dialog cancelled", Toast.LENGTH_LONG).show();
        }
	}
	
}
