package crashes;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Base of every screen: an AppCompatActivity whose toolbar serves as the action bar.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * After this, getSupportActionBar acts on the given toolbar.
     */
    public void setupToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }
}
