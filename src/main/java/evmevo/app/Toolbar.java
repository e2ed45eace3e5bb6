/*
 * Toolbar whose title and username labels are read and set through combined methods: a non-null
 * argument sets the text and returns it, while null or no argument returns the current text.
 * onFinishInflate binds both TextViews from child ids, so these methods work only after inflation.
 */
package evmevo.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Objects;

import evmevo.wms.ambev.R;

public class Toolbar
        extends androidx.appcompat.widget.Toolbar {

    TextView title;
    TextView username;

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Toolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.toolbar_title);
        username = findViewById(R.id.toolbar_username);
        // An empty string has length zero, so the username label starts hidden.
        username("");
    }

    public CharSequence title() {
        return title(null);
    }

    public CharSequence title(int title) {
        return title(getContext().getString(title));
    }

    public CharSequence title(CharSequence charSequence) {
        if (Objects.nonNull(charSequence)) {
            title.setText(charSequence);
            return charSequence;
        }
        return title.getText();
    }

    public CharSequence username() {
        return username(null);
    }

    public CharSequence username(int username) {
        return username(getContext().getString(username));
    }

    /**
     * Visibility follows the content: empty text sets GONE, any other text VISIBLE; a null
     * argument changes nothing and just returns the current text.
     */
    public CharSequence username(CharSequence charSequence) {
        if (Objects.nonNull(charSequence)) {
            username.setVisibility(charSequence.length() == 0 ? GONE : VISIBLE);
            username.setText(charSequence);
            return charSequence;
        }
        return username.getText();
    }
}
