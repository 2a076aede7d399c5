/*
 * Lays downloads out as files on external storage plus rows in the ORMLite stores, then opens each
 * cache screen to check listings, offline opening and deleting. folder writes half a megabyte, so
 * sizes show as 0.50MB or 0.5MB depending on the screen. realExam adds both the store row and the
 * folder for a real-exam paper. tab finds a ViewPager page's list through its fragment tag. The
 * tests cover the home cache screen, the real-exam manager, the settings audio cache and row
 * recycling in the new-type manager.
 */
package com.spark.profession.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.spark.profession.AppHolder;
import com.spark.profession.R;
import com.spark.profession.activity.ElectronicExamPaperActivity;
import com.spark.profession.activity.HomeActivity;
import com.spark.profession.activity.LoginActivity;
import com.spark.profession.activity.MusicCacheActivity;
import com.spark.profession.activity.MyWrongChche;
import com.spark.profession.activity.NewTypeCacheActivity;
import com.spark.profession.activity.NewTypeListenActivity;
import com.spark.profession.activity.NewTypeListenMangerActivity;
import com.spark.profession.activity.RealExamCategoryActivity;
import com.spark.profession.activity.RealExamMangerActivity;
import com.spark.profession.activity.SettingsActivity;
import com.spark.profession.activity.WordScreenListenDetailActivity;
import com.spark.profession.entity.NewExercisesRecord;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.entity.NewTypeListenChapterTitle;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.utils.ORMLiteDaoNewExercisesUtils;
import com.spark.profession.utils.ORMLiteDaoNewTypeUtils;
import com.spark.profession.utils.ORMLiteDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Downloaded papers and audio as the downloads leave them (a folder under /Spark and a row in the local store):
 * listed with their sizes, opened offline, selected and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CacheTest extends ReportCase {

    /** A downloaded folder <ext>/Spark/<dir>/<name> holding half a megabyte. */
    private static File folder(String dir, String name) throws IOException {
        // The folder is named after the download's name, under the kind's directory below Spark.
        File folder = new File(Environment.getExternalStorageDirectory(), "Spark/" + dir + "/" + name);
        // mkdirs returns false when the folder already exists. Each name can therefore be created
        // only once per test.
        assertTrue(folder.mkdirs());
        try (FileOutputStream out = new FileOutputStream(new File(folder, "1.mp3"))) {
            // 512 × 1024 bytes is 0.5 × 1024 × 1024, which the screens show as 0.50MB or 0.5MB.
            out.write(new byte[512 * 1024]);
        }
        return folder;
    }

    private static File realExam(String name) throws IOException {
        // Every paper gets id 401. The offline open below expects that id as paperId.
        NewExercisesRecord record = new NewExercisesRecord();
        record.setId("401");
        record.setName(name);
        record.setImUrl("cover.png");
        new ORMLiteDaoNewExercisesUtils(RuntimeEnvironment.getApplication()).addWsld(record);
        return folder("spark_real_exam1", name);
    }

    private static ListView tab(FragmentActivity screen, int pager, int position) {
        // "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives its
        // pages. The page must already have been created for the lookup to find it.
        return (ListView) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position)
                .getView().findViewById(R.id.lvMusicCache);
    }

    @Test
    public void thePaperCacheListsOpensAndDeletesEachKind() throws IOException {
        File paper = realExam("2016年6月四级真题");
        NewTypeListenChapterTitle newType = new NewTypeListenChapterTitle();
        newType.setId("n401");
        newType.setName("2016年6月四级新题型听力");
        newType.setTime("2016-06-18");
        ArrayList<NewTypeListenChapter> chapters = new ArrayList<>();
        chapters.add(new Gson().fromJson("{\"id\":\"c1\",\"name\":\"News Report 1\"}", NewTypeListenChapter.class));
        newType.setNtlcList(chapters);
        new ORMLiteDaoNewTypeUtils(RuntimeEnvironment.getApplication()).addWsld(newType);
        File newTypeFolder = folder("spark_new_listen1", "2016年6月四级新题型听力");
        WordScreenListenDetail subtitle = new WordScreenListenDetail();
        subtitle.setId("w1");
        subtitle.setName("Unit 1");
        new ORMLiteDaoUtils(RuntimeEnvironment.getApplication()).addWsld(subtitle);
        folder("spark_subtitle_listen1", "Unit 1");

        HomeActivity home = home("01", 4);
        home.findViewById(R.id.tvWrongChche).performClick();
        // Before login the cache entry only toasts that login is needed and starts the login
        // screen.
        assertEquals("该功能需要登录", ShadowToast.getTextOfLatestToast());
        started(home, LoginActivity.class);

        login("01");
        home.findViewById(R.id.tvWrongChche).performClick();
        MyWrongChche cache = next(home, MyWrongChche.class);
        assertTrue(texts(cache.getWindow().getDecorView()).contains("CET_4试卷缓存"));
        ListView exams = tab(cache, R.id.my_viewpager, 0);
        ListView newTypes = tab(cache, R.id.my_viewpager, 1);
        // Each list reads as one line per row, with the name and the size of its folder.
        assertEquals("\n2016年6月四级真题\n0.50MB\n", texts(exams));
        assertEquals("\nUnit 1\n0.50MB\n", texts(tab(cache, R.id.my_viewpager, 2)));

        exams.performItemClick(row(exams, 0), 0, 0);
        Intent offline = started(cache, ElectronicExamPaperActivity.class);
        // The paper is opened offline: from is "cache" and the id comes from the store row.
        assertEquals("cache", offline.getStringExtra("from"));
        assertEquals("401", offline.getStringExtra("paperId"));
        tab(cache, R.id.my_viewpager, 2).performItemClick(null, 0, 0);
        assertEquals("cache", started(cache, WordScreenListenDetailActivity.class).getStringExtra("from"));
        newTypes.performItemClick(null, 0, 0);
        NewTypeCacheActivity downloaded = next(cache, NewTypeCacheActivity.class);
        String shown = texts(downloaded.getWindow().getDecorView());
        // The new-type cache screen combines the store row's publish time and chapters with the
        // folder's size.
        assertTrue(shown, shown.contains("发布时间： 2016-06-18\n已下载： 0.50MB\n") && shown.contains("News Report 1"));

        // 编辑 → 全选 → 取消 leaves nothing selected for a delete in the next edit
        cache.findViewById(R.id.tvRightText).performClick();
        cache.findViewById(R.id.my_allselect).performClick();
        cache.findViewById(R.id.tvRightText).performClick();
        cache.findViewById(R.id.tvRightText).performClick();
        cache.findViewById(R.id.my_delete).performClick();
        // The folder survives, so cancelling cleared the earlier select-all.
        assertTrue(newTypeFolder.exists());
        cache.findViewById(R.id.tvRightText).performClick();
        // 编辑 → 全选 → delete, on the tab shown (新题型听力)
        cache.findViewById(R.id.tvRightText).performClick();
        assertEquals(View.VISIBLE, cache.findViewById(R.id.my_chche).getVisibility());
        cache.findViewById(R.id.my_allselect).performClick();
        // Select all counts only the rows of the tab shown, here the single new-type download.
        assertEquals("已选择1项", ((TextView) cache.findViewById(R.id.my_haveselect)).getText().toString());
        cache.findViewById(R.id.my_delete).performClick();
        assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
        // Both the folder and the store row are removed, and the list empties. The real-exam paper
        // on the other tab is left alone.
        assertFalse(newTypeFolder.exists());
        assertTrue(new ORMLiteDaoNewTypeUtils(cache).qryWsld("2016年6月四级新题型听力").isEmpty());
        assertEquals("", texts(newTypes));
        assertTrue(paper.exists());
    }

    @Test
    public void theRealExamManagerDeletesByBatchAndBySwipeAndEditsAgain() throws IOException {
        File first = realExam("2016年6月四级真题");
        login("01");
        RealExamCategoryActivity category = Robolectric.buildActivity(RealExamCategoryActivity.class).setup().get();
        category.findViewById(R.id.tvRightText).performClick();
        RealExamMangerActivity manager = next(category, RealExamMangerActivity.class);
        ListView list = (ListView) manager.findViewById(R.id.Re_lv);
        // This manager shows the size with one decimal and gives each row its own delete button.
        assertEquals("\n2016年6月四级真题\n0.5MB\n删除\n", texts(list));

        // a swiped row's 删除 asks first
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        // The deletion happens only after the dialog's confirm button is clicked.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(first.exists());
        assertEquals("", texts(list));

        File second = realExam("2016年12月四级真题");
        // A new manager is built so that the second paper, added after the first was deleted, is
        // listed.
        manager = Robolectric.buildActivity(RealExamMangerActivity.class).setup().get();
        // Round 0 selects all and deletes, which hides the edit bar. Round 1 checks that edit
        // opens the bar again afterwards, with select all first.
        for (int round = 0; round < 2; round++) {
            manager.findViewById(R.id.tvRightText).performClick();
            View bar = manager.findViewById(R.id.re_layout);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertTrue(texts(bar), texts(bar).startsWith("全选\n"));
            if (round == 0) {
                manager.findViewById(R.id.Re_allselect).performClick();
                assertTrue(texts(bar), texts(bar).contains("已选择1项"));
                manager.findViewById(R.id.Re_delete).performClick();
                assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
                assertFalse(second.exists());
                assertEquals(View.INVISIBLE, bar.getVisibility());
            }
        }
    }

    @Test
    public void theSettingsAudioCacheListsTheFoldersAndTakesAChecks() throws IOException {
        realExam("2016年6月四级真题");
        AppHolder.getInstance().setLevelType("01");
        login("01");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_clear_music_cache).performClick();
        MusicCacheActivity cache = next(settings, MusicCacheActivity.class);
        ListView exams = tab(cache, R.id.viewpager, 0);
        assertEquals("\n2016年6月四级真题\n0.50MB\n", texts(exams));
        // hosted here without the edit bar, a check only marks the row
        ((CheckBox) exams.getChildAt(0).findViewById(R.id.my_delete1)).performClick();
        // The check stays set on the row.
        assertTrue(((CheckBox) exams.getChildAt(0).findViewById(R.id.my_delete1)).isChecked());
    }

    @Test
    public void aRecycledRowOfTheNewTypeManagerLeavesTheCheckOfTheRowBefore() throws IOException {
        // Two new-type folders with no store rows. The manager lists folders A and B from the
        // disk.
        folder("spark_new_listen1", "A");
        folder("spark_new_listen1", "B");
        login("01");
        NewTypeListenActivity listen = Robolectric.buildActivity(NewTypeListenActivity.class).setup().get();
        listen.findViewById(R.id.tvRightText).performClick();
        NewTypeListenMangerActivity manager = next(listen, NewTypeListenMangerActivity.class);
        ListView list = (ListView) manager.findViewById(R.id.listen_lv);
        View row = row(list, 0);
        row.findViewById(R.id.ch_delete).performClick();
        TextView selected = (TextView) manager.findViewById(R.id.haveselect);
        assertEquals("已选择1项", selected.getText().toString());
        // Position 1 is rebound into the checked row's view, as ListView recycling would do. The
        // count must stay at one, so rebinding neither adds nor drops a selection.
        list.getAdapter().getView(1, row, list);
        assertEquals("已选择1项", selected.getText().toString());
    }
}
