package zalnerex.com.show.view.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rich text editor the tool screens use on devices below API 20. Everything they call is
 * provided by the library editor it extends.
 */
public class RichEditor extends jp.wasabeef.richeditor.RichEditor {

    /**
     * Both constructors pass straight to the library editor. Inflation from XML uses the
     * two-argument one.
     */
    public RichEditor(Context context) {
        super(context);
    }

    public RichEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
