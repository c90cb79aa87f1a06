package app.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * A TextView that carries an id of its own from the moment it is made.
 */
@SuppressLint("AppCompatCustomView")
public class IdentifiedTextView extends TextView {

    public IdentifiedTextView(Context context) {
        super(context);
        setId(View.generateViewId());
    }
}
