/*
 * Checks that IndexBannerAdapter leaves each banner row's data untouched when one holder is bound
 * to a row, to another row, and back again, as recycling would do.
 */
package com.lz.chengyu.adapter.fragmentIndex;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.lz.chengyu.R;
import com.lz.chengyu.bean.IndexListBean;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexBannerAdapterTest {

    /**
     * Builds a banner item of celltype 3 by parsing JSON with Gson. There is one data entry per
     * image name, each with a fixed 750 by 300 size, so banner("a1", "a2") gives a data array of
     * two objects.
     */
    private static IndexListBean.ItemsBean banner(String... imgs) {
        StringBuilder data = new StringBuilder();
        for (String img : imgs) {
            // A comma goes before every entry except the first, which keeps the array valid JSON.
            data.append(data.length() > 0 ? "," : "").append("{\"img\":\"").append(img).append("\",\"imgw\":\"750\",\"imgh\":\"300\"}");
        }
        return new Gson().fromJson("{\"celltype\":3,\"data\":[" + data + "]}", IndexListBean.ItemsBean.class);
    }

    /** A recycled banner holder rebound to another banner row leaves the first row's images alone. */
    @Test
    public void reboundHolderKeepsEachRowsImages() {
        Application app = RuntimeEnvironment.getApplication();
        IndexBannerAdapter adapter = new IndexBannerAdapter(app);
        // Inflated against a parent for its layout params but not attached, the way a RecyclerView
        // creates holders.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(app).inflate(R.layout.item_banner, new FrameLayout(app), false));
        IndexListBean.ItemsBean first = banner("a1", "a2"), second = banner("b1");
        // The order first, second, first again reuses one holder across rows. The assertions then
        // check that neither bean's data list was changed by the binds.
        adapter.convert(holder, first, 0);
        adapter.convert(holder, second, 1);
        adapter.convert(holder, first, 0);
        assertEquals(2, first.getData().size());
        assertEquals("a1", first.getData().get(0).getImg());
        assertEquals("b1", second.getData().get(0).getImg());
    }
}
