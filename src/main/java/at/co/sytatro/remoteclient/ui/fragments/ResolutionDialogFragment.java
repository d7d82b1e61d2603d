/*
 * Shows two number fields for width and height, prefilled from the arguments. The OK button stays
 * enabled only while both fields hold integers from 1 to 9999. One text watcher built with this
 * fragment is attached to both fields. The resumed flag limits button updates to the span between
 * onResume and onPause, when the dialog and its buttons exist. The OK and Cancel buttons get
 * separate listener objects, and a cancel is reported to the activity as the request code with -1,
 * -1 and no data.
 */
package at.co.sytatro.remoteclient.ui.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import at.co.sytatro.remoteclient.resources.Layouts;
import at.co.sytatro.remoteclient.resources.StringResources;
import at.co.sytatro.remoteclient.resources.ViewIds;
import at.co.sytatro.remoteclient.util.MessageDispatcher;

/**
 * Asks the user for a resolution and finally returns it by dispatching on the
 * {@link MessageDispatcher}.
 */
public class ResolutionDialogFragment extends BaseDialogFragment
{

    /**
     * The hosting activity cast to its dispatcher in onAttach.
     */
    MessageDispatcher listener;
    int requestCode;
    EditText widthField;
    EditText heightField;
    /**
     * Guards updateOkButton, which needs the shown dialog and its buttons.
     */
    private boolean resumed;

    public static ResolutionDialogFragment newInstance(final int requestCode, final int width, final int height)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("requestcode", requestCode);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        ResolutionDialogFragment instance = new ResolutionDialogFragment();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onAttach(final Activity activity)
    {
        super.onAttach(activity);
        // This cast is unchecked, so a host that does not implement MessageDispatcher makes
        // attaching throw ClassCastException.
        listener = (MessageDispatcher) getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read once and sent back with the cancel dispatch.
        requestCode = getArguments().getInt("requestcode");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResources.edit_screenconf_resolution_dialog);

        DialogInterface.OnClickListener ok = new ResolutionOkListener(this);
        DialogInterface.OnClickListener cancel = new ResolutionDefaultListener(this);

        builder.setPositiveButton(StringResources.ok, ok);
        builder.setNegativeButton(StringResources.cancel, cancel);
        // Inflated with a null root because the AlertDialog hosts the layout rather than a parent
        // view group.
        final View view = LayoutInflater.from(getActivity()).inflate(Layouts.frag_resolutions, null, false);
        widthField = (EditText) view.findViewById(ViewIds.width);
        heightField = (EditText) view.findViewById(ViewIds.height);
        widthField.addTextChangedListener(textWatcher);
        heightField.addTextChangedListener(textWatcher);
        builder.setView(view);

        AlertDialog result = builder.create();
        // Touching outside cancels the dialog, which reaches onCancel and dispatches the cancel
        // result.
        result.setCanceledOnTouchOutside(true);
        return result;
    }

    /**
     * Has the additional side
     * effect, that the android soft keyboard is made invisible.
     */
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null)
        {
            Window window = activity.getWindow();
            if (window != null)
            {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            }
        }
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog)
    {
        // Both dimensions are sent as -1 with no data; a valid size is never below 1, so a
        // receiver can tell the two apart.
        listener.dispatch(requestCode, -1, -1, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Prefilled only on first creation; after recreation the fields restore their own text,
        // which the prefill would overwrite.
        if (savedInstanceState == null)
        {
            int width = getArguments().getInt("width");
            // Only 1 to 9998 are filled in, so a width of 0 leaves the field empty for the user to
            // type.
            if ((width > 0) && (width < 9999))
            {
                setDimensionText(widthField, "" + width);
            }
            int height = getArguments().getInt("height");
            if ((height > 0) && (height < 9999))
            {
                setDimensionText(heightField, "" + height);
            }
        }
    }

    /**
     * We are interested in updates from this point, until the focus switches
     * away.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        resumed = true;
        // The check runs here because the dialog's buttons exist once it is shown; edits made
        // earlier are skipped by the resumed guard.
        updateOkButton();
    }

    /**
     * We are not interested in updates from now on.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        resumed = false;
    }

    final void updateOkButton()
    {
        if (resumed)
        {
            // For example, width "1024" with an empty height disables OK, because the empty string
            // fails to parse.
            final boolean ok = isValidDimension(widthField.getText().toString()) && isValidDimension(heightField.getText().toString());
            AlertDialog dialog = (AlertDialog) getDialog();
            if (dialog != null)
            {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(ok);
            }
        }
    }

    /**
     * Returns false for any text that does not parse as an int, including empty text and values
     * beyond the int range. It also returns false for values outside 1 to 9999; "-5" parses but
     * fails the range check.
     */
    private boolean isValidDimension(String value)
    {
        boolean valid = true;
        int width = 0;
        try
        {
            width = Integer.parseInt(value.toString());
        }
        catch (NumberFormatException e)
        {
            valid = false;
        }
        return valid && width > 0 && width <= 9999;
    }

    /**
     * Created at construction, so it exists before onCreateDialog attaches it to both fields.
     */
    private final TextWatcher textWatcher = new ResolutionTextWatcher(this);

    private void setDimensionText(EditText target, String digits)
    {
        // setTextKeepState replaces the text while trying to keep the cursor, so the selection is
        // set explicitly afterwards.
        target.setTextKeepState(digits);
        // places the cursor at the end of the text
        Selection.setSelection(target.getEditableText(), digits.length());
    }
}
