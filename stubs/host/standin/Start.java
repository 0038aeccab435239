/*
 * The app's start under Robolectric, as a phone starts it from its launcher icon: the phone's part done
 * (standin.Phone), the stand-in server and scooter up. It lets time pass beyond the splash to the home
 * screen, prints the texts the user sees there and saves a picture of the screen as target/start.png.
 * Run it with: mvn -B -q test -Dtest=Start
 */
package standin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        Activity home = phone.awaitNext();
        phone.idle(500);
        phone.scooter.advertise();
        phone.idle(3000);
        View screen = home.getWindow().getDecorView();
        System.out.println("Screen " + home.getClass().getSimpleName() + ":");
        for (String text : Phone.texts(screen)) System.out.println("  " + text);
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the screen: target/start.png");
        phone.off();
    }
}
