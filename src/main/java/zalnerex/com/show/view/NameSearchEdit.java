package zalnerex.com.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The search box of the client list: a single-line EditText whose text filters the names.
 */
public class NameSearchEdit extends EditText {

    public NameSearchEdit(Context context) {
        super(context);
        setSingleLine(true);
    }

    public NameSearchEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Applied after the XML attributes, so it overrides any multi-line setting in the layout.
        setSingleLine(true);
    }
}
