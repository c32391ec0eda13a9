package testsupport;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

/**
 * Photos as a camera leaves them on storage, and a check that Glide drew one into a view rather
 * than the 48x48 placeholder or nothing.
 */
public class Photos {
    public static byte[] jpeg() {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static boolean drawn(ImageView view) throws Exception {
        Callable<Boolean> drawn = () -> view.getDrawable() != null && view.getDrawable().getIntrinsicHeight() != 48;
        MainLooper.idleUntil(drawn);
        return drawn.call();
    }
}
