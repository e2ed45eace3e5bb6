package evmevo.widget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The reasons' rows keep their 18sp text on a dense screen (xxhdpi: 3 px a dp). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class MotivoViewTest {
    @Test
    public void tamanhoDoTextoEmSpUmaVezSo() {
        assertEquals(54f, MotivoView_.build(RuntimeEnvironment.getApplication()).getTextSize(), 0.01f);
    }
}
