/*
 * Wraps an include_preview layout that is already inflated. It finds the preview image, the
 * analog, digital and curved-text views, the apply label and a pro badge. It does no inflating:
 * bind is handed the include's root, as ActivitySelectBgBinding does.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.imageview.ShapeableImageView;

import velleza.islamaallahwatch.quranwatchface.IslamicAnalogView;
import velleza.islamaallahwatch.quranwatchface.IslamicCurveTextView;
import velleza.islamaallahwatch.quranwatchface.IslamicDigitalView;
import velleza.islamaallahwatch.quranwatchface.R;

/** Binding of include_preview.xml. */
public final class IncludePreviewBinding {
    public final LinearLayout root;
    public final TextView previewLabel;
    public final ShapeableImageView imgPreview;
    public final IslamicAnalogView analogView;
    public final IslamicDigitalView digitalView;
    public final IslamicCurveTextView curveTextView;
    public final TextView txtApply;
    public final ImageView imgProBadge;

    /**
     * The cast needs root to be a LinearLayout. A missing id leaves its field null instead of
     * failing here.
     */
    private IncludePreviewBinding(View root) {
        this.root = (LinearLayout) root;
        previewLabel = root.findViewById(R.id.preview_label);
        imgPreview = root.findViewById(R.id.img_preview);
        analogView = root.findViewById(R.id.analog_view);
        digitalView = root.findViewById(R.id.digital_view);
        curveTextView = root.findViewById(R.id.curve_text_view);
        txtApply = root.findViewById(R.id.txt_apply);
        imgProBadge = root.findViewById(R.id.img_pro_badge);
    }

    public static IncludePreviewBinding bind(View root) {
        return new IncludePreviewBinding(root);
    }
}
