package d1;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the ads SDK's banner view: a plain box that marks where the banner goes.
 */
public class BannerView extends TextView {
    public BannerView(Context context, String adUnitId) {
        super(context);
        setText("AD " + adUnitId);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(0xFF546E7A);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            (int) (50 * context.getResources().getDisplayMetrics().density)));
    }
}
