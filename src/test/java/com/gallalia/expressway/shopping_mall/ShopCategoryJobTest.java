/*
 * Starts its own backend once for the class. It reads the default seed, adds 45 products to
 * category 3 and writes the result to a temp file. Each test builds MainActivity and switches to
 * the mall tab. It then hosts a one-category pager inside the mall fragment's view, so the
 * category page is created under that fragment. The page's list is found through the pager. Rows
 * are read by scrolling to a position and laying the list out at 1080 by 1920. The first test
 * checks a small category and that a row opens the shop page with the product's full link. The
 * second checks that scrolling to the end of a 45-product category loads its second page.
 */
package com.gallalia.expressway.shopping_mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.AppSteps.layout;
import static support.AppSteps.text;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.gallalia.expressway.R;
import com.gallalia.expressway.adapter.ShopCategoryPagerAdapter;
import com.gallalia.expressway.main_page.MainActivity;
import com.gallalia.expressway.model.ShopCategory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import backend.BackendServer;
import support.Backend;

/**
 * Job: a product category page lists its products page by page; a product opens the YouZan page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopCategoryJobTest {

    /** products in category 3: more than one page of 40 */
    private static final int MANY = 45;

    /**
     * The class does not extend the per-test backend base; it starts one backend from this seed
     * for all its tests.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(BackendServer.DEFAULT_SEED)),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = seed.getAsJsonArray("products");
        // 45 products with ids 701 to 745. Their price is 10 + i, so product 45 costs 55 and shows
        // as "¥55.0". Their link is "/mall/goods/" plus the id.
        for (int i = 1; i <= MANY; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 700 + i);
            p.addProperty("categoryId", 3);
            p.addProperty("productName", "洗车液" + i);
            p.addProperty("productDesc", "");
            p.addProperty("imageUrl", "/files/p7.jpg");
            p.addProperty("productPrice", 10 + i);
            p.addProperty("linkUrl", "/mall/goods/" + (700 + i));
            products.add(p);
        }
        // The temp file is removed when the JVM exits; the backend reads it from this path.
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        Backend.start(file.getPath());
    }

    @AfterClass
    public static void stopBackend() {
        Backend.stop();
    }

    private MainActivity main;

    /** The mall tab's fragment hosts the category pages in a pager, as a parent fragment would. */
    private RecyclerView categoryPage(int categoryId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_mall).performClick();
        // The mall fragment's view becomes the pager's parent, so the category page fragment is
        // created under the mall fragment.
        Fragment mall = main.getSupportFragmentManager().findFragmentByTag("mall_tag");
        ViewPager pager = new ViewPager(main);
        pager.setId(View.generateViewId());
        ((ViewGroup) mall.getView()).addView(pager);
        ShopCategory category = new ShopCategory();
        category.id = categoryId;
        ArrayList<ShopCategory> categories = new ArrayList<>();
        categories.add(category);
        pager.setAdapter(new ShopCategoryPagerAdapter(mall, categories));
        // Idling runs the pager's pending fragment work, so the page's list exists before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) pager.findViewById(R.id.rv_content);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolling first and then laying out makes a holder for rows below the first screen;
        // without it findViewHolderForAdapterPosition could return null.
        list.scrollToPosition(position);
        return layout(list, 1080, 1920).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(RecyclerView list, int position) {
        View row = row(list, position);
        // Joins description and price with a space, e.g. "汽车香薰 ¥39.9".
        return text(row, R.id.tv_des) + " " + text(row, R.id.tv_price);
    }

    @Test
    public void categoryListsProductsAndARowOpensTheShopPage() {
        RecyclerView list = categoryPage(1);
        Backend.await("products", () -> list.getAdapter().getItemCount() >= 2);
        // The wait accepts two or more; the exact check then shows category 1 has no further
        // products.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("汽车香薰 ¥39.9", name(list, 0));
        assertEquals("头枕靠枕 ¥69.0", name(list, 1));

        row(list, 1).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(YouZanWebActivity.class.getName(), shop.getComponent().getClassName());
        // The seed's relative link is prefixed with the server's base URL, so "/mall/goods/602"
        // becomes the full address.
        assertEquals(Backend.server.getBaseUrl() + "/mall/goods/602", shop.getStringExtra(YouZanWebActivity.EXTRA_GOODS_URL));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecyclerView list = categoryPage(3);
        Backend.await("first page", () -> list.getAdapter().getItemCount() >= 40);
        // Scrolling to the last of the first 40 rows is what asks for the next page. The five
        // seconds of idling let the smooth scroll run to its end on the main looper.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Backend.await("second page", () -> list.getAdapter().getItemCount() >= MANY);
        Backend.settle(500);
        Set<String> names = new HashSet<>();
        for (int i = 0; i < MANY; i++) {
            names.add(name(list, i));
        }
        // 45 distinct names mean the second page added the missing 5 rows and repeated none of the
        // first 40.
        assertEquals(MANY, names.size());
        assertTrue(names.contains("洗车液45 ¥55.0"));
    }
}
