// Stand-in for TextFieldBoxes (studio.carbonylgroup:textfieldboxes is not served on Maven Central).
// A small vertical box: the label, an editable field that the app reads and fills through
// getLabelText/setLabelText, on top, any children from the layout, then the error line,
// which shows only while an error is set and is cleared when the text changes.
package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextFieldBoxes extends LinearLayout {
    private final TextView label, error;

    public TextFieldBoxes(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setOrientation(VERTICAL);
        // The label is an editable field here; in the library it is the box's title, and the typed
        // text sits in a child ExtendedEditText.
        label = new EditText(context);
        error = new TextView(context);
        error.setTextColor(0xffe53935);
        error.setVisibility(View.GONE);
        addView(label);
        addView(error);
        label.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) { setError(null, false); }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        removeView(error);
        addView(error);
    }

    public String getLabelText() {
        return label.getText().toString();
    }

    public void setLabelText(String labelText) {
        label.setText(labelText);
    }

    /** A null error hides the error line; giveFocus moves the focus to this box. */
    public void setError(String errorText, boolean giveFocus) {
        error.setText(errorText);
        error.setVisibility(errorText == null ? View.GONE : View.VISIBLE);
        if (giveFocus) requestFocus();
    }
}
