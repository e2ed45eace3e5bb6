/*
 * Shows a custom-layout alert with a title area, an icon, a message and up to three buttons, which
 * can be configured before or after it is shown. Each setter stores its value in attrs and, once
 * initialize has found the views, re-runs the matching init method. onCreate runs initialize,
 * which first looks up the views and then applies rules, title, message, icon and buttons from
 * attrs. Each background and icon setter clears its two alternatives, so the init methods' if-else
 * chains see at most one source. A button click goes to its stored listener, or dismisses the
 * dialog when that listener is null.
 */
package evmevo.wms.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import evmevo.wms.ambev.R;

/**
 * Settings live in attrs until the views exist, and the init methods copy them onto the views.
 * Setters call into the views once onCreate has looked them up, also while the dialog is dismissed,
 * since onCreate runs only on the first show. Before that, the values are applied by onCreate.
 */
public class AlertDialog extends Dialog implements AdapterView.OnItemClickListener
{
    // Controls.
    private static final int layoutId = R.layout.ui_alert_dialog;
    /**
     * Views stay null until initialize runs; the setters test one of them to tell whether the
     * values can be applied now or must wait in attrs.
     */
    private TextView        message;
    private TableLayout     buttons;
    private TableRow        buttonsRow;
    private Button          positiveButton;
    private Button          neutralButton;
    private Button          negativeButton;
    private RelativeLayout  title;
    private ImageView       titleIcon;
    private TextView        titleText;
    private View            titleDivider;
    private View            messageDivider;

    // Attributes.
    private Context context;

    // Internal Attributes.
    private class Attributes
    {
        /**
         * Pending settings, where null means unset; the init methods skip any view property whose
         * source is null, so the layout's own value stays.
         */
        String  titleText;
        String  messageText;
        Integer titleBgColor;
        Integer messageBgColor;
        Integer borderColor;
        Integer titleBgResId;
        Integer messageBgResId;
        Integer iconResId;
        Bitmap  iconBitmap;
        Drawable titleBgDrawable;
        Drawable messageBgDrawable;
        Drawable iconDrawable;
        /**
         * Both default to false, so initRules makes the dialog ignore the back key and touches
         * outside it.
         */
        boolean cancelable = false;
        boolean canceledOnTouchOutside = false;

        /**
         * A null text hides the matching button; a null listener makes a click on it just dismiss
         * the dialog.
         */
        public String negativeButtonText;
        public String neutralButtonText;
        public String positiveButtonText;
        public OnClickListener negativeButtonClickListener;
        public OnClickListener neutralButtonClickListener;
        public OnClickListener positiveButtonClickListener;
    }

    /**
     * One instance per dialog, kept across shows, so values set before the first show survive
     * until onCreate applies them.
     */
    private Attributes attrs = new Attributes();

    /**
     * Keeps the context for resolving button text ids.
     */
    public AlertDialog(Context context)
    {
        super(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // the content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutId);
        // Runs after setContentView so that findViewById can find the layout's views.
        initialize();
    }

    /**
     * Inflates the layout without attaching it to container and returns it, after running
     * initialize for the dialog's views.
     */
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        final View view = inflater.inflate(layoutId, container, false);
        initialize();
        return view;
    }

    /**
     * Looks up every view before any init method runs, because each init method writes to these
     * views and each setter treats a non-null view as the signal to apply its change at once.
     */
    private void initialize()
    {
        // Controls.
        title                    = (RelativeLayout) findViewById(R.id.ui_alert_dialog_error_title);
        titleIcon                = (ImageView)      findViewById(R.id.ui_alert_dialog_error_title_icon);
        titleText                = (TextView)       findViewById(R.id.ui_alert_dialog_error_title_text);
        titleDivider             =                  findViewById(R.id.ui_alert_dialog_error_title_divider);
        message                  = (TextView)       findViewById(R.id.ui_alert_dialog_error_message);
        messageDivider           =                  findViewById(R.id.ui_alert_dialog_error_message_divider);
        buttons                  = (TableLayout)    findViewById(R.id.ui_alert_dialog_error_buttons);
        buttonsRow               = (TableRow)       findViewById(R.id.ui_alert_dialog_error_buttons_row);
        negativeButton           = (Button)         findViewById(R.id.ui_alert_dialog_error_negative_button);
        neutralButton            = (Button)         findViewById(R.id.ui_alert_dialog_error_neutral_button);
        positiveButton           = (Button)         findViewById(R.id.ui_alert_dialog_error_positive_button);

        // Initialize interface components.
        initRules();
        initTitle();
        initMessage();
        initIcon();
        initButtons();
    }

    /**
     * Rebuilds all three buttons from attrs on every call, so any button setter refreshes all of
     * them. Each click handler reads attrs when clicked, so it uses whatever listener is stored at
     * that moment. When a listener is set, this code does not dismiss the dialog; the listener
     * must dismiss it if that is needed.
     */
    private void initButtons()
    {
        // A button set without a listener just closes the dialog.
        // Negative.
        if (this.attrs.negativeButtonText != null)
        {
            negativeButton.setText(this.attrs.negativeButtonText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: setNegativeButton("No", null) shows "No", and tapping it only
                    // dismisses the dialog.
                    if (AlertDialog.this.attrs.negativeButtonClickListener == null) dismiss();
                    else AlertDialog.this.attrs.negativeButtonClickListener.onClick(AlertDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            });
            negativeButton.setVisibility(View.VISIBLE);
        }
        else negativeButton.setVisibility(View.GONE);

        // Neutral.
        if (this.attrs.neutralButtonText != null)
        {
            neutralButton.setText(this.attrs.neutralButtonText);
            neutralButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlertDialog.this.attrs.neutralButtonClickListener == null) dismiss();
                    else AlertDialog.this.attrs.neutralButtonClickListener.onClick(AlertDialog.this, DialogInterface.BUTTON_NEUTRAL);
                }
            });
            neutralButton.setVisibility(View.VISIBLE);
        }
        else neutralButton.setVisibility(View.GONE);

        // Positive.
        if (this.attrs.positiveButtonText != null)
        {
            positiveButton.setText(this.attrs.positiveButtonText);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AlertDialog.this.attrs.positiveButtonClickListener == null) dismiss();
                    else AlertDialog.this.attrs.positiveButtonClickListener.onClick(AlertDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            });
            positiveButton.setVisibility(View.VISIBLE);
        }
        else positiveButton.setVisibility(View.GONE);
    }

    private void initRules()
    {
        this.setCancelable(attrs.cancelable);
        this.setCanceledOnTouchOutside(attrs.canceledOnTouchOutside);
    }

    /**
     * Applies one background source, with colour winning over drawable and drawable over resource
     * id; when all three are null the current background stays. A null title text leaves the text
     * already in place, so setTitle(null) does not clear a shown title.
     */
    private void initTitle()
    {
        if (this.attrs.titleBgColor != null)
            title.setBackgroundColor(this.attrs.titleBgColor);
        else if (this.attrs.titleBgDrawable != null)
        {
            // setBackground exists only from API 16, so older versions use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16)
                title.setBackgroundDrawable(this.attrs.titleBgDrawable);
            else
                title.setBackground(this.attrs.titleBgDrawable);

        }
        else if (this.attrs.titleBgResId != null)
            title.setBackgroundResource(this.attrs.titleBgResId);
        if (this.attrs.titleText != null)
            titleText.setText(this.attrs.titleText);
    }

    /**
     * Same precedence as initTitle: colour, then drawable, then resource id. A null message text
     * keeps the current text.
     */
    private void initMessage()
    {
        if (this.attrs.messageBgColor != null)
            message.setBackgroundColor(this.attrs.messageBgColor);
        else if (this.attrs.messageBgDrawable != null)
        {
            if (Build.VERSION.SDK_INT < 16)
                message.setBackgroundDrawable(this.attrs.messageBgDrawable);
            else
                message.setBackground(this.attrs.messageBgDrawable);

        }
        else if (this.attrs.messageBgResId != null)
            message.setBackgroundResource(this.attrs.messageBgResId);
        if (this.attrs.messageText != null)
            message.setText(this.attrs.messageText);
    }

    /**
     * Bitmap wins over drawable, and drawable over resource id; each setIcon overload clears the
     * other two, so only one is ever set.
     */
    private void initIcon()
    {
        if (this.attrs.iconBitmap != null)
            titleIcon.setImageBitmap(this.attrs.iconBitmap);
        else if (this.attrs.iconDrawable != null)
            titleIcon.setImageDrawable(this.attrs.iconDrawable);
        else if (this.attrs.iconResId != null)
            titleIcon.setImageResource(this.attrs.iconResId);
    }

    /**
     * Dismisses on a click at any position and ignores the arguments.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        this.dismiss();
    }

    /**
     * Takes a colour value, not a resource id, and clears the drawable and resource so that a
     * later initTitle cannot pick a stale source.
     */
    public void setTitleBackground(final int titleBgColor)
    {
        this.attrs.titleBgResId = null;
        this.attrs.titleBgColor = titleBgColor;
        this.attrs.titleBgDrawable = null;

        // this.title is the title layout. Null means onCreate has not run yet, so the value waits
        // in attrs.
        if (this.title != null)
            initTitle();
    }

    /**
     * Nulling titleBgColor matters here. Example: after setTitleBackground(color), this call would
     * otherwise lose to the colour, because initTitle checks the colour first.
     */
    public void setTitleBackgroundResource(final int titleBgResId)
    {
        this.attrs.titleBgResId = titleBgResId;
        this.attrs.titleBgColor = null;
        this.attrs.titleBgDrawable = null;

        if (this.title != null)
            initTitle();
    }

    public void setTitleBackground(final Drawable titleBgDrawable)
    {
        this.attrs.titleBgResId = null;
        this.attrs.titleBgColor = null;
        this.attrs.titleBgDrawable = titleBgDrawable;

        if (this.title != null)
            initTitle();
    }

    /**
     * Overrides Dialog.setTitle(int) so the text goes into the custom title view through the
     * String overload.
     */
    @Override
    public void setTitle(final int titleResId)
    {
        this.setTitle(getContext().getString(titleResId));
    }

    /**
     * A String argument binds to this overload rather than Dialog.setTitle(CharSequence), so it
     * sets the custom title text; other CharSequence values reach Dialog's own title.
     */
    public void setTitle(final String title)
    {
        this.attrs.titleText = title;

        if (this.title != null)
            initTitle();
    }

    public void setIcon(final int iconResId)
    {
        this.attrs.iconBitmap = null;
        this.attrs.iconDrawable = null;
        this.attrs.iconResId = iconResId;

        if (titleIcon != null)
            initIcon();
    }

    public void setIcon(final Drawable icon)
    {
        this.attrs.iconBitmap = null;
        this.attrs.iconDrawable = icon;
        this.attrs.iconResId = null;

        if (titleIcon != null)
            initIcon();
    }

    public void setIcon(final Bitmap icon)
    {
        this.attrs.iconBitmap = icon;
        this.attrs.iconDrawable = null;
        this.attrs.iconResId = null;

        if (titleIcon != null)
            initIcon();
    }

    /**
     * Resolves the id through getContext(), while the button overloads use the stored context.
     */
    public void setMessage(final int messageResId)
    {
        this.setMessage(getContext().getString(messageResId));
    }
    /**
     * The parameter shadows the field; this.message is the message TextView.
     */
    public void setMessage(final String message)
    {
        this.attrs.messageText = message;

        if (this.message != null)
            initMessage();
    }

    /**
     * Resolves the text id through the context passed to the constructor.
     */
    public void setNegativeButton(final int textId, final OnClickListener listener)
    {
        this.setNegativeButton(context.getString(textId), listener);
    }

    public void setNeutralButton(final int textId, final OnClickListener listener)
    {
        this.setNeutralButton(context.getString(textId), listener);
    }

    public void setPositiveButton(final int textId, final OnClickListener listener)
    {
        this.setPositiveButton(context.getString(textId), listener);
    }

    /**
     * positiveButton serves as the marker for all three buttons, since initialize finds them
     * together. Passing null text hides this button.
     */
    public void setNegativeButton(final String text, final OnClickListener listener)
    {
        this.attrs.negativeButtonText = text;
        this.attrs.negativeButtonClickListener = listener;

        if (positiveButton != null)
            initButtons();
    }

    public void setNeutralButton(final String text, final OnClickListener listener)
    {
        this.attrs.neutralButtonText = text;
        this.attrs.neutralButtonClickListener = listener;

        if (positiveButton != null)
            initButtons();
    }

    public void setPositiveButton(final String text, final OnClickListener listener)
    {
        this.attrs.positiveButtonText = text;
        this.attrs.positiveButtonClickListener = listener;

        if (positiveButton != null)
            initButtons();
    }

    /**
     * Returns null until onCreate has run initialize.
     */
    public Button getPositiveButton()
    {
        return this.positiveButton;
    }
}
