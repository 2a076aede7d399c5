/*
 * Plays a subtitled listening item and keeps a scrolling lyric list in step with the audio, for
 * content from several sources chosen by the intent extra "from". The sources are a scan code
 * ("scan"), a detail object passed in the intent ("simple_scan"), a list read from a serialized
 * file ("simple_list"), database rows plus local mp3 files ("cache"), or a network request by item
 * id (any other value). onCreate picks the source, and network results come back through
 * onRequestSuccess. Each path builds a LyricAdapter and LyricLoadHelper before audio starts,
 * because the Player callbacks push the playback time into the helper. onClick then moves position
 * forward or back and toggles play or pause for whichever source is active, with isPlay deciding
 * between loading a URL and resuming.
 */
package com.spark.profession.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.AppHolder;
import com.spark.profession.Lyric.LyricLoadHelper;
import com.spark.profession.R;
import com.spark.profession.adapter.LyricAdapter;
import com.spark.profession.base.BaseActivity;
import com.spark.profession.entity.ListenArea;
import com.spark.profession.entity.Lyric;
import com.spark.profession.entity.Word;
import com.spark.profession.entity.WordScreenListenDetail;
import com.spark.profession.http.LookUpWordHttp;
import com.spark.profession.http.NewWordsAddHttp;
import com.spark.profession.http.RealExamHttp;
import com.spark.profession.http.WordScreenListenDetailHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.utils.DateUtil;
import com.spark.profession.utils.LoginUtil;
import com.spark.profession.utils.ORMLiteDaoUtils;
import com.spark.profession.utils.SystemUtils;
import com.spark.profession.widget.WordView;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

/**
 * Words tapped inside the lyric views come back through onWordSelect, which starts a dictionary
 * lookup that ends in a popup built in onRequestSuccess.
 */
public class WordScreenListenDetailActivity extends BaseActivity implements WordView.OnWordSelectListener {

    /**
     * Created only when "from" is not "cache", so every branch that calls it sits on a non-cache
     * path.
     */
    private WordScreenListenDetailHttp http;
    /**
     * False until a URL has been handed to the player. The play button uses it to choose between
     * playUrl (first start) and play (resume after pause).
     */
    private boolean isPlay=false;
    /**
     * Toggled between 0 and 1 by the mode button. In this class the value only chooses which icon
     * is shown.
     */
    private int mode=0;
    private Player listenPlayer;
    private ListView mLyricListView;
    private SeekBar seekbar;
    private ImageView ivPlayAndPause,ivNext,ivPrevious,ivShow,ivMode;
    private TextView tvDuration,tvCurrTime;
    private LyricLoadHelper mLyricLoadHelper;
    private LyricAdapter mLyricAdapter;
    private List<ListenArea> listenAreas;
    /**
     * Index into listenAreas, or into listCache when "from" is "cache". The previous and next
     * buttons keep it within 0..size-1.
     */
    private int position;
    private ORMLiteDaoUtils ormLiteDaoUtils;
    /**
     * The source selector compared against "scan", "simple_scan", "simple_list" and "cache"
     * throughout the class.
     */
    private String from;//当前文章已保存过,则从缓存中拿取数据;否则通过网络获取数据
    /**
     * cacheUrl is the absolute path of the local mp3 built by setLyric. cacheId is the id of the
     * database row that names the file.
     */
    private String cacheUrl, cacheId;
    private LookUpWordHttp lookUpWordHttp;
    private ImageView bookBtn;
    /**
     * The last word returned by a lookup. The bookmark button in the word popup sends its id.
     */
    private Word word;
    private NewWordsAddHttp newWordsAddHttp;
    private String TAG="json";
    private AlertDialog progressDialog;
    private SystemUtils utils;
    private RealExamHttp realExamHttp;
    /**
     * Kept as a field so the worker thread's finally block can close whatever stream
     * openListenAreaStream returned.
     */
    private ObjectInputStream ois;
    /**
     * Set by the previous and next buttons in "simple_list" mode before the worker thread starts,
     * and read later by simpleNext and simplePre on the main thread.
     */
    private ListenArea listenArea;
    private boolean isGoOnPlay=false;
    private String  scanCode;
    private File file;
    private WordScreenListenDetail detail;
    private RelativeLayout rl_cache_hint;
    private ArrayList<String> listCache = new ArrayList<String>();
    /**
     * Counts setLyric calls so that the first one, made from onCreate, binds lyrics without
     * starting audio.
     */
    private int count=1;
    /**
     * Created with the no-argument constructor during activity construction, so it runs on the
     * main looper. Worker threads post codes here to touch views.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Sent after the serialized list was read. The progress text is hidden, then
                // position's item is bound.
                case 0x65b:
                    showProgressWithText(false, "");
                    setSimpleListData();
                    break;
                // Sent when reading the serialized list failed. Only the progress indicator is
                // cleared, and the lyric list stays empty.
                case 0x65c:
                    showProgressWithText(false, "");
                    break;

                // Sent by the next button's worker thread after playUrl returns. Any exception
                // from the title refresh becomes a toast, and the progress text is still hidden
                // afterwards.
                case 0x6a4:
                    try {
                        simpleNext();
                    } catch (Exception e) {
                        UiUtil.showShortToast(WordScreenListenDetailActivity.this, "题目获取失败");
                    }
                    showProgressWithText(false, "");
                    break;
                // The previous button's counterpart of the case above.
                case 0x6c0:
                    try {
                        simplePre();
                    } catch (Exception e) {
                        UiUtil.showShortToast(WordScreenListenDetailActivity.this, "题目获取失败");
                    }
                    showProgressWithText(false, "");
                    break;
            }
        }
    };

    /**
     * Each case dismisses the download dialog if one exists before showing its toast. The second
     * case also restores the right-hand header text.
     */
    private Handler cancelProgressHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0x457:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this, "下载失败,请重试");
                    break;
                case 0x3e9:
                    if(progressDialog!=null){
                        progressDialog.dismiss();
                    }
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this, "下载完成");
                    setRightText("音频管理");
                    break;
            }
        }
    };

    private LyricLoadHelper.LyricListener mLyricListener = new LyricLoadHelper.LyricListener() {
        @Override
        public void onLyricLoaded(List<Lyric> lyricSentences, int indexOfCurSentence) {
            // A null sentence list leaves the adapter's current content in place.
            if (lyricSentences != null) {
                mLyricAdapter.setLyric(lyricSentences);
                mLyricAdapter.setCurrentSentenceIndex(indexOfCurSentence);

                //歌词绑定数据后，开始更新歌词UI
                mLyricAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLyricSentenceChanged(int indexOfCurSentence) {
            //当句子发生变化时候
            mLyricAdapter.setCurrentSentenceIndex(indexOfCurSentence);
            mLyricAdapter.notifyDataSetChanged();
            // Passing half the list height as the offset puts the current sentence's top at the
            // vertical middle of the list, scrolling over 500 ms.
            mLyricListView.smoothScrollToPositionFromTop(indexOfCurSentence,mLyricListView.getHeight()/2,500);
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_screen_listen_detail);

        // The three extras below may be absent, in which case the fields are null or position
        // falls back to 0.
        listenAreas= (List<ListenArea>) getIntent().getSerializableExtra("list");
        from=getIntent().getStringExtra("from");
        scanCode=getIntent().getStringExtra("code");
        position=getIntent().getIntExtra("position", 0);
        //取出JSON的题目数据,并做初始化
        detail= (WordScreenListenDetail) getIntent().getSerializableExtra("detail");
        // Replaces the empty list from the field initializer. getStringArrayListExtra returns null
        // when the extra is missing, which the "cache" branch below checks.
        listCache = getIntent().getStringArrayListExtra("listCache");

        lookUpWordHttp=new LookUpWordHttp(this,this);
        newWordsAddHttp = new NewWordsAddHttp(this,this);

        realExamHttp=new RealExamHttp(this,this);
        ormLiteDaoUtils=new ORMLiteDaoUtils(this);
        if ("cache".equals(from)){
            setData();
        }else{
            http=new WordScreenListenDetailHttp(this,this);
        }

        mLyricListView= (ListView) findViewById(R.id.lrcListView);
        seekbar= (SeekBar) findViewById(R.id.seekbar);
        ivPlayAndPause= (ImageView) findViewById(R.id.ivPlayAndPause);
        tvDuration= (TextView) findViewById(R.id.tvDuration);
        tvCurrTime= (TextView) findViewById(R.id.tvCurrTime);
        ivPrevious= (ImageView) findViewById(R.id.ivPrevious);
        ivNext= (ImageView) findViewById(R.id.ivNext);
        ivShow= (ImageView) findViewById(R.id.ivShow);
        rl_cache_hint = (RelativeLayout) findViewById(R.id.rl_cache_hint);
        ivMode= (ImageView) findViewById(R.id.ivMode);

        // The player is built before any branch below may call playUrl on it, and it drives the
        // seek bar passed in here.
        listenPlayer = new Player(seekbar);
        ivPlayAndPause.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        ivShow.setOnClickListener(this);
        ivMode.setOnClickListener(this);


        // Exactly one source branch runs. Only "simple_list" and the network branch show progress
        // before data exists, and "scan" also shows progress for the scan-code request answered in
        // onRequestSuccess with id 7.
        if(TextUtils.equals("scan", from)){
            realExamHttp.setType(1);
            realExamHttp.requestByScanCode(AppHolder.getInstance().getLevelType(), scanCode);
            showProgress(true);
        }else if(TextUtils.equals("simple_scan", from)){
            if(detail != null){
                mLyricAdapter=new LyricAdapter(this,this);
                mLyricAdapter.setLyric(detail.getLyricList());
                mLyricLoadHelper = new LyricLoadHelper();
                mLyricLoadHelper.setmLyric(detail.getLyricList());
                mLyricLoadHelper.setLyricListener(mLyricListener);
                mLyricListView.setAdapter(mLyricAdapter);

                if(ivPlayAndPause.isSelected()){
                    listenPlayer.playUrl(detail.getAudioUrl());
                    isPlay=true;
                }
            }
        }else if(TextUtils.equals("simple_list", from)){
            //从缓存中取
            try {
                // Missing parent directories and the file itself are created empty. An empty file
                // makes the ObjectInputStream constructor throw EOFException, an IOException, so
                // that case ends as code 0x65c.
                file = new File(Environment.getExternalStorageDirectory().getPath()+"/Spark"+"/simple_subtitle.txt");
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                    file.createNewFile();
                }
            }catch (IOException e){

            }
            showProgressWithText(true,"数据加载中...");
            // Deserialization runs off the main thread. The results are published only through
            // handler messages, so views are touched only on the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ois = openListenAreaStream(file);
                        // The file is expected to hold one serialized List of ListenArea. A
                        // ClassCastException from another type is not caught here.
                        listenAreas= (List<ListenArea>) ois.readObject();
                        handler.sendEmptyMessage(0x65b);
                    } catch (ClassNotFoundException e) {
                        Log.i("json","ois读对象没有找到类...");
                        handler.sendEmptyMessage(0x65c);
                    } catch (IOException e) {
                        Log.i("json","ois读对象IO异常...");
                        handler.sendEmptyMessage(0x65c);
                    } finally {
                        if (ois != null) {
                            try {
                                ois.close();
                            } catch (IOException e1) {
                                Log.i("json","ois关闭异常...");
                            }
                        }
                    }
                }
            }).start();


        }else if("cache".equals(from)){
            // The bounds check avoids setLyric when the list is missing or position is past its
            // end. In that case nothing is bound and cacheUrl stays null.
            if (listCache != null && position < listCache.size()) {
                setLyric(position);
            }
        }else{
            // Only the item id is sent. Its lyrics and audio URL arrive through onRequestSuccess
            // with id 0.
            if(listenAreas!=null && position<listenAreas.size()){
                ListenArea listenArea=listenAreas.get(position);
                http.request(listenArea.getId());
                showProgress(true);
            }
        }



        // Registered after every source branch. Playback started later always reports through
        // these callbacks.
        listenPlayer.setOnMusicPlayListener(new Player.OnMusicPlayListener() {
            @Override
            public void onMusicComplete() {
                // Clearing the selected state on completion makes the next tap count as a resume,
                // because isPlay stays true.
                ivPlayAndPause.setSelected(false);
            }
            @Override
            public void onMusicPrepared() {
                tvDuration.setText(DateUtil.formateTimerMinAndSec(listenPlayer.getMusicDuration()));
            }
            @Override
            public void onMusicPlaying(long currentTime) {
                tvCurrTime.setText(DateUtil.formateTimerMinAndSec(currentTime));
                // This relies on mLyricLoadHelper having been created by whichever path started
                // playback. The helper then calls back into mLyricListener when the sentence
                // changes.
                mLyricLoadHelper.notifyTime(currentTime);
                // Reselects the button on each tick so the icon follows actual playback, including
                // playback started without a tap.
                ivPlayAndPause.setSelected(true);
            }

            @Override
            public void onProgressChanged(String progressTime) {
                tvCurrTime.setText(progressTime);
            }
        });

    }

    private void setData() {
    }

    /**
     * Opens the file as an object stream whose class resolution rejects types outside a fixed set.
     * The caller owns and must close the returned stream.
     */
    private static ObjectInputStream openListenAreaStream(File source) throws IOException {
        final FileInputStream in = new FileInputStream(source);
        try {
        // Both the FileInputStream and the ObjectInputStream constructor can throw, and the latter
        // reads the stream header at once.
        return new ObjectInputStream(in) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> type = super.resolveClass(desc);
                Class<?> base = type;
                // Arrays are checked by their innermost element type. For example, ListenArea[][]
                // is reduced to ListenArea, and int[] is reduced to int.
                while (base.isArray()) {
                    base = base.getComponentType();
                }
                String name = base.getName();
                // Primitives are accepted, as are classes in java.lang, java.util or
                // com.spark.profession.entity. ArrayList and ListenArea pass this check.
                if (base.isPrimitive() || name.startsWith("java.lang.") || name.startsWith("java.util.")
                        || name.startsWith("com.spark.profession.entity.")) {
                    return type;
                }
                // InvalidClassException is an IOException, so the worker thread treats a rejected
                // class like any other read failure.
                throw new InvalidClassException(name, "unexpected class in listen area data");
            }
        };
        } catch (IOException e) {
            // If the stream wrapper could not be built, nothing else holds the FileInputStream, so
            // it is closed here before the exception is rethrown.
            in.close();
            throw e;
        }
    }

    /**
     * Binds the cached item at the given index from the database and derives its local audio path.
     * Every call after the first also starts playback.
     */
    public void setLyric(int position) {

        mLyricAdapter=new LyricAdapter(this, this);
        Log.i("aaaa", "setLyric: "+position);
        Log.i("aaaa", "setLyric: "+listCache.get(position));

        // 根据 paperId 从数据库取出对应 mp3 歌词.....

        detail = ormLiteDaoUtils.qryWsld(listCache.get(position)).get(0);
        cacheId = detail.getId();

        mLyricAdapter.setLyric(detail.getLyricList());
        mLyricLoadHelper = new LyricLoadHelper();
        mLyricLoadHelper.setmLyric(ormLiteDaoUtils.qryWsld(listCache.get(position)).get(0).getLyricList());
        mLyricLoadHelper.setLyricListener(mLyricListener);
        mLyricListView.setAdapter(mLyricAdapter);
        // For level "01" the path is <external storage>/Spark/spark_subtitle_listen1/<listCache
        // entry>/<cacheId>.mp3, and level "02" uses spark_subtitle_listen2. Any other level leaves
        // cacheUrl at its previous value.
        if(AppHolder.getInstance().getLevelType().equals("01")){

            File file = new File(Environment.getExternalStorageDirectory()+"/Spark/spark_subtitle_listen1"+"/"+ listCache.get(position)+"/"+cacheId+".mp3");
            cacheUrl = file.getAbsolutePath();
        }else if(AppHolder.getInstance().getLevelType().equals("02")){
            File file = new File(Environment.getExternalStorageDirectory()+"/Spark/spark_subtitle_listen2"+"/"+ listCache.get(position)+"/"+cacheId+".mp3");
            cacheUrl = file.getAbsolutePath();
        }


        // The first call comes from onCreate. Incrementing count makes every later call, which
        // comes from the previous or next button, play right away.
        if (count == 1){
            count++;
        }else{
            listenPlayer.playUrl(cacheUrl);
        }
    }
    /**
     * Binds the list item at the current position once the deserialized list is available. It only
     * checks that the list is non-empty.
     */
    private void setSimpleListData() {
        if(listenAreas!=null && listenAreas.size()>0){
            mLyricAdapter=new LyricAdapter(this,this);
            mLyricAdapter.setLyric(listenAreas.get(position).getLyricList());
            mLyricLoadHelper = new LyricLoadHelper();
            mLyricLoadHelper.setmLyric(listenAreas.get(position).getLyricList());
            mLyricLoadHelper.setLyricListener(mLyricListener);
            mLyricListView.setAdapter(mLyricAdapter);

            if(ivPlayAndPause.isSelected()){
                listenPlayer.playUrl(listenAreas.get(position).getUrl());
                isPlay=true;
            }
        }
    }
    /**
     * Runs on the main thread after the background step has started playback. listenArea and the
     * lyric data are already set, so the title and list refresh happen here.
     */
    private void simpleNext(){
        setHeadTitle(listenArea.getName());
        mLyricAdapter.notifyDataSetChanged();
    }

    /**
     * Mirrors simpleNext for the previous button, after the worker thread has handed the previous
     * item's URL to the player.
     */
    private void simplePre(){
        setHeadTitle(listenArea.getName());
        mLyricAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Scan mode has no list, so it gets a fixed title. In the other modes a missing list or
        // index falls back to the same fixed title through the catch.
        if(TextUtils.equals("scan", from)){
            setHeadTitle("字幕听力");
        }else{
            try {
                setHeadTitle(listenAreas.get(position).getName());
            }catch (Exception e){
                setHeadTitle("字幕听力");
            }
        }

        // For the four listed sources, the right-hand header text is cleared when no local mp3
        // exists for the current item.
        if(!isDownload() && (TextUtils.equals("scan",from) || TextUtils.equals("simple_scan",from) || TextUtils.equals("simple_list",from) || TextUtils.equals("scan_new_4",from))) {
            setRightText("");
        }
        rightText.setOnClickListener(this);

        // Cache items are already local, so the right-hand text is always cleared in that mode.
        if ("cache".equals(from)){
            rightText.setText("");
        }
    }

    /**
     * Returns whether the current item's mp3 already exists locally. Any exception, such as a null
     * list or an index out of range, counts as not downloaded.
     */
    private boolean isDownload(){
        boolean isExists=false;
        try {
            String dirName=listenAreas.get(position).getName();
            // Removing '/' keeps the name a single folder. For example, "Unit 1/2" becomes "Unit
            // 12".
            if(dirName !=null && dirName.contains("/")){
                dirName=dirName.replace("/","");
            }
            // substring(1) drops the first character of the level type, so "02" gives
            // spark_subtitle_listen2. The file is named after the item id.
            File file=new File(Environment.getExternalStorageDirectory() +"/Spark/spark_subtitle_listen" + AppHolder.getInstance().getLevelType().substring(1) + "/" +dirName +"/"+listenAreas.get(position).getId()+".mp3");
            isExists=file.exists();
        }catch (Exception ne){

        }
        return  isExists;
    }


    @Override
    protected void onResume() {
        super.onResume();
        leftIcon.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view == leftIcon){
            onBackPressed();
        }
        if(view==ivPrevious){

            // Scan and simple_scan hold a single item, so there is never a previous one to go to.
            if("scan".equals(from) || TextUtils.equals("simple_scan",from)){
                UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是第一题了");
            }else if(TextUtils.equals("simple_list",from)){
                // The lyrics switch at once on the main thread. playUrl runs on a worker thread,
                // and code 0x6c0 later refreshes the title and hides the progress text.
                if(position>=1){
                    position--;
                    //显示进度框
                    showProgressWithText(true,"听力加载中...");
                    listenArea=listenAreas.get(position);
                    mLyricAdapter.setLyric(listenArea.getLyricList());
                    mLyricLoadHelper.setmLyric(listenArea.getLyricList());
                    mLyricAdapter.notifyDataSetChanged();
                    final String url=listenArea.getUrl();

                    //新建一个线程
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listenPlayer.playUrl(url);
                            handler.sendEmptyMessage(0x6c0);
                        }
                    }).start();
                }else{
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是第一题了");
                }
            } else if("cache".equals(from)) {
                // setLyric starts playback directly here, because count is already past its
                // first-call value.
                if (position >= 1) {
                    position--;
                    setLyric(position);
                    setHeadTitle(listCache.get(position));
                } else {
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this, "已经是第一题了");
                }
            }else{

                // The network path only requests the previous item. Lyrics and audio are replaced
                // when onRequestSuccess receives id 0.
                if(position>=1){
                    position--;
                    ListenArea listenArea=listenAreas.get(position);
                    http.request(listenArea.getId());
                    showProgress(true);
                    setHeadTitle(listenAreas.get(position).getName());
                }else{
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是第一题了");
                }
            }
        }

        if(view==ivNext){
            if("scan".equals(from) || TextUtils.equals("simple_scan",from)){
                UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是最后一题了");
            }else if(TextUtils.equals("simple_list",from)){
                // With 5 items, next works for positions 0 through 3, and position 4 shows the
                // "last item" toast.
                if(position<listenAreas.size()-1){
                    //position加1进行判断是否超过数组长度
                    position++;
                    //显示进度框
                    showProgressWithText(true,"听力加载中...");
                    listenArea=listenAreas.get(position);
                    mLyricAdapter.setLyric(listenArea.getLyricList());
                    mLyricLoadHelper.setmLyric(listenArea.getLyricList());
                    mLyricAdapter.notifyDataSetChanged();
                    isGoOnPlay=true;
                    final String url=listenArea.getUrl();

                    //新建一个线程
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            listenPlayer.playUrl(url);
                            handler.sendEmptyMessage(0x6a4);
                        }
                    }).start();
                }else{
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是最后一题了");
                }
            }  else if ("cache".equals(from)){
                if(position<listCache.size()-1){
                    //position加1进行判断是否超过数组长度
                    position++;
                    setLyric(position);
                    setHeadTitle(listCache.get(position));
                        isGoOnPlay=true;
                }else{
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是最后一题了");
                }

            }else{
                if(position<listenAreas.size()-1){
                    //position加1进行判断是否超过数组长度
                    position++;
                    ListenArea listenArea=listenAreas.get(position);
                    http.request(listenArea.getId());
                    showProgress(true);
                    isGoOnPlay=true;
                    setHeadTitle(listenAreas.get(position).getName());
                }else{
                    UiUtil.showShortToast(WordScreenListenDetailActivity.this,"已经是最后一题了");
                }
            }

        }
        //切换播放模式
        if(view==ivMode){
            // Only the icon changes. No other code in this class reads mode.
            if(mode==0){
                mode=1;
                ivMode.setImageResource(R.drawable.pattern2);
            }else{
                mode=0;
                ivMode.setImageResource(R.drawable.pattern1);
            }
        }
        // bookBtn exists only after a word popup has been built, and word then holds that popup's
        // word.
        if(view==bookBtn){
            if(LoginUtil.checkLogin(this,true)){
                newWordsAddHttp.request(word.getId(),0);
                showProgress(true);

            }else{
                UiUtil.showShortToast(this,"您需要登录");
            }

        }

        // Every source follows the same pattern. A selected button pauses, and an unselected one
        // calls playUrl the first time, then play() on later taps.
        if (view==ivPlayAndPause){
            if("scan".equals(from)){
                // Taps are ignored until the scan-code response has arrived.
                if(realExamHttp.getDetail()!=null){
                    if(ivPlayAndPause.isSelected()){
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    }else{
                        if(!isPlay){
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.playUrl(realExamHttp.getDetail().getAudioUrl());
                            isPlay=true;
                        }else{
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            }else if(TextUtils.equals("simple_scan",from)) {
                if (detail!=null) {
                    if (ivPlayAndPause.isSelected()) {
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    } else {
                        if (!isPlay) {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.playUrl(detail.getAudioUrl());
                            isPlay = true;
                        } else {
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            }else if(TextUtils.equals("simple_list",from)){
                if(listenAreas!=null&&listenAreas.size()>0){
                    if(ivPlayAndPause.isSelected()){
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    }else{
                        if(!isPlay){
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.playUrl(listenAreas.get(position).getUrl());
                            isPlay=true;
                        }else{
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            }else if ("cache".equals(from)) {
                if (ivPlayAndPause.isSelected()) {
                    ivPlayAndPause.setSelected(false);
                    listenPlayer.pause();
                } else {
                    if (!isPlay) {
                        ivPlayAndPause.setSelected(true);
                        listenPlayer.playUrl(cacheUrl);
                        isPlay = true;
                    } else {
                        ivPlayAndPause.setSelected(true);
                        listenPlayer.play();
                    }
                }
            }
            else{
                if(http.getDetail()!=null){
                    if(ivPlayAndPause.isSelected()){
                        ivPlayAndPause.setSelected(false);
                        listenPlayer.pause();
                    }else{
                        if(!isPlay){
                            ivPlayAndPause.setSelected(true);
                            //优先播放本地音乐
                            File file=new File(Environment.getExternalStorageDirectory() +"/Spark/spark_subtitle_listen" + AppHolder.getInstance().getLevelType().substring(1) + "/" +listenAreas.get(position).getName().replace("/","") +"/"+listenAreas.get(position).getId()+".mp3");
                            if(file.exists()){
                                listenPlayer.playUrl(file.getAbsolutePath());
                                Log.i(TAG,"正在播放本地音乐.....");
                            }else{
                                listenPlayer.playUrl(http.getDetail().getAudioUrl());
                                Log.i(TAG,"正在播放网络音乐.....");
                            }

                            isPlay=true;
                        }else{
                            ivPlayAndPause.setSelected(true);
                            listenPlayer.play();
                        }
                    }
                }
            }

        }

        if (view == rl_cache_hint){
            rl_cache_hint.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops audio when the activity is destroyed, so playback does not outlive the screen.
        listenPlayer.stop();
    }

    @Override
    public void onBackPressed() {

        // In "simple_scan" mode, back opens the simple list screen and closes this one, instead of
        // returning to the previous screen.
        if(TextUtils.equals("simple_scan", from)){
            Intent intent = new Intent(this,SimpleWordScreenListActivity.class);
            startActivity(intent);
            finish();
        }else {

            super.onBackPressed();
        }
    }

    @Override
    public void onRequestSuccess(int requestId) {
        super.onRequestSuccess(requestId);

        // Id 0 is handled as the item-detail response and reads http.getDetail(). A new adapter
        // and helper replace the previous item's, so the lyric sync follows the new item.
        if(requestId==0){
            mLyricAdapter=new LyricAdapter(this,this);
            mLyricAdapter.setLyric(http.getDetail().getLyricList());
            mLyricLoadHelper = new LyricLoadHelper();
            mLyricLoadHelper.setmLyric(http.getDetail().getLyricList());
            mLyricLoadHelper.setLyricListener(mLyricListener);
            mLyricListView.setAdapter(mLyricAdapter);

            if(!isDownload() && (TextUtils.equals("scan",from) || TextUtils.equals("simple_scan",from) || TextUtils.equals("simple_list",from) || TextUtils.equals("scan_new_4",from))) {
                setRightText("");

            }

            // The same local path as isDownload builds. Audio starts only if the button is already
            // selected, for example while stepping with next during playback.
            File file=new File(Environment.getExternalStorageDirectory() +"/Spark/spark_subtitle_listen" + AppHolder.getInstance().getLevelType().substring(1) + "/" +listenAreas.get(position).getName().replace("/","") +"/"+listenAreas.get(position).getId()+".mp3");
            if(ivPlayAndPause.isSelected()){
                if(!file.exists()){
                    listenPlayer.playUrl(http.getDetail().getAudioUrl());
                    Log.i(TAG,"正在播放网络音乐.....");
                }else{
                    listenPlayer.playUrl(file.getAbsolutePath());
                    Log.i(TAG,"正在播放本地音乐.....");
                }
                isPlay=true;
            }
        }

        // Id 7 is handled as the scan-code response. Unlike id 0, it starts audio without checking
        // the button state.
        if(requestId==7){
            mLyricAdapter=new LyricAdapter(this,this);
            mLyricAdapter.setLyric(realExamHttp.getDetail().getLyricList());
            mLyricLoadHelper = new LyricLoadHelper();
            mLyricLoadHelper.setmLyric(realExamHttp.getDetail().getLyricList());
            mLyricLoadHelper.setLyricListener(mLyricListener);
            mLyricListView.setAdapter(mLyricAdapter);

            listenPlayer.playUrl(realExamHttp.getDetail().getAudioUrl());
            isPlay=true;

        }

        if (requestId == RequestCode.CODE_FIND_WORD) {
            // Only the first match is shown. An empty or null result produces no popup.
            if (lookUpWordHttp.getWords() != null && lookUpWordHttp.getWords().size() > 0) {

                word = lookUpWordHttp.getWords().get(0);



                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                // The dialog is shown before its window content is replaced by the inflated
                // layout, and that layout holds the name, meaning, bookmark and play views.
                AlertDialog ad=builder.create();
                VdsAgent.showDialog(ad);
                View view= LayoutInflater.from(this).inflate(R.layout.word_show_layout,null);

                TextView name = ((TextView) view.findViewById(R.id.name));
                TextView mean = ((TextView) view.findViewById(R.id.mean));
                bookBtn = ((ImageView) view.findViewById(R.id.bookBtn));
                bookBtn.setOnClickListener(this);

                ImageView playBtn = ((ImageView) view.findViewById(R.id.playBtn));
                ad.setCanceledOnTouchOutside(true);   //点击外部可关闭

                playBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Each tap creates a new Player with no seek bar, separate from the main
                        // listening player.
                        Player player = new Player(null);
                        if(!TextUtils.isEmpty(word.getKpeAudioPath())){
                            player.playUrl(word.getKpeAudioPath());
                        }else {
                            UiUtil.showShortToast(WordScreenListenDetailActivity.this,"音频文件不存在");
                        }
                    }
                });
                name.setText(word.getWord()+"  ["+word.getKpePhonogram()+"]");
                mean.setText(word.getKpeContent());

                Window win = ad.getWindow();
                win.setGravity(Gravity.TOP);
                win.setWindowAnimations(R.style.DialogTopStyle);   //设置动画效果
                win.setContentView(view);
                // The main audio is paused while the popup is open. Dismissing it resumes only if
                // the play button is still selected.
                listenPlayer.pause();
                ad.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        if(ivPlayAndPause.isSelected()){
                            listenPlayer.play();
                        }
                    }
                });
            }
        }
    }




    @Override
    protected void notifyNoNetwork() {
    }

    @Override
    public void onWordSelect(String word) {
        lookUpWordHttp.request(word);
        showProgress(true);
    }
}
