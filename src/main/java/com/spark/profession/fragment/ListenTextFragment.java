/*
 * Shows the transcript of a listening passage in a list that highlights and scrolls to the
 * sentence being played. The host activity passes the playback time to notyfyLyric, and
 * LyricLoadHelper turns it into a sentence index and calls back mLyricListener, which updates
 * LyricAdapter. Selecting a word in a row triggers a dictionary lookup. The result opens a dialog
 * at the top of the screen with the word's meaning, a pronunciation button and an add-to-word-book
 * button, and the host's player is paused while the dialog is open. Chapter changes from
 * ListenActivity replace the lyrics field.
 */
package com.spark.profession.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.spark.profession.Lyric.LyricLoadHelper;
import com.spark.profession.R;
import com.spark.profession.activity.ListenActivity;
import com.spark.profession.activity.NewTypeListenWrongDetailActivity;
import com.spark.profession.adapter.LyricAdapter;
import com.spark.profession.base.BaseFragment;
import com.spark.profession.entity.Lyric;
import com.spark.profession.entity.NewTypeListenChapter;
import com.spark.profession.entity.Word;
import com.spark.profession.http.LookUpWordHttp;
import com.spark.profession.http.NewWordsAddHttp;
import com.spark.profession.listen_player.Player;
import com.spark.profession.widget.WordView;
import com.britetec.asynchttp.RequestCode;
import com.britetec.baselibrary.utils.UiUtil;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ListenTextFragment extends BaseFragment implements WordView.OnWordSelectListener, ListenActivity.ShowOrHideQuestionListener {

    private List<Lyric> lyrics;

    private LookUpWordHttp lookUpWordHttp;
    private NewWordsAddHttp newWordsAddHttp;
    private ListView mLyricListView;
    private ImageView bookBtn;
    /**
     * The last looked-up word. The pronunciation button and the word-book button in onClick both
     * read it.
     */
    private Word word;

    private LyricAdapter mLyricAdapter;

    private LyricLoadHelper mLyricLoadHelper;

    /**
     * Callbacks from LyricLoadHelper. Both assume onViewCreated has already created the adapter
     * and the list view.
     */
    private LyricLoadHelper.LyricListener mLyricListener = new LyricLoadHelper.LyricListener() {
        @Override
        public void onLyricLoaded(List<Lyric> lyricSentences, int indexOfCurSentence) {
            // A null sentence list leaves the adapter's current content unchanged.
            if (lyricSentences != null) {
                mLyricAdapter.setLyric(lyricSentences);
                mLyricAdapter.setCurrentSentenceIndex(indexOfCurSentence);
                mLyricAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onLyricSentenceChanged(int indexOfCurSentence) {
            mLyricAdapter.setCurrentSentenceIndex(indexOfCurSentence);
            mLyricAdapter.notifyDataSetChanged();

            // Scrolls so the current sentence sits half the list's height from the top, over 500
            // ms. For example, an 800 px tall list places it 400 px down.
            mLyricListView.smoothScrollToPositionFromTop(indexOfCurSentence, (mLyricListView).getHeight() / 2, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same restore rule as ListenFragment: a list set directly by newInstance wins,
        // otherwise it comes from the arguments bundle.
        if (lyrics == null && getArguments() != null) {
            lyrics = (List<Lyric>) getArguments().getSerializable("lyrics");
        }
        lookUpWordHttp = new LookUpWordHttp(getContext(), this);
        newWordsAddHttp = new NewWordsAddHttp(getContext(), this);
    }

    @Override
    public void onRequestSuccess(int requestCode) {
        super.onRequestSuccess(requestCode);
        // Handles the dictionary lookup result. Only the first returned entry is shown, and
        // nothing happens when the list is null or empty.
        if (requestCode == RequestCode.CODE_FIND_WORD) {

            if (lookUpWordHttp.getWords() != null && lookUpWordHttp.getWords().size() > 0) {
                try {
                    word = lookUpWordHttp.getWords().get(0);
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    if (!(alertDialog instanceof AlertDialog)) {
                        alertDialog.show();
                    } else {
                        VdsAgent.showDialog(alertDialog);
                    }
                    View view1 = LayoutInflater.from(getContext()).inflate(R.layout.word_show_layout, null);
                    TextView name = (TextView) view1.findViewById(R.id.name);
                    TextView mean = (TextView) view1.findViewById(R.id.mean);
                    bookBtn = (ImageView)view1.findViewById(R.id.bookBtn);
                    // The word-book button is routed to this fragment's onClick, which compares
                    // the view against the bookBtn field. That field therefore always points at
                    // the button of the most recently built dialog.
                    bookBtn.setOnClickListener(this);
                    alertDialog.setCanceledOnTouchOutside(true);
                    ImageView playBtn = (ImageView) view1.findViewById(R.id.playBtn);
                    playBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // A new Player is created on each tap. Nothing is played when the word
                            // has no audio path.
                            Player mPlayer = new Player(null);
                            if (!TextUtils.isEmpty(word.getKpeAudioPath())) {
                                mPlayer.playUrl(word.getKpeAudioPath());
                            }
                        }
                    });
                    name.setText(word.getWord() + "  [" + word.getKpePhonogram() + "]");
                    mean.setText(word.getKpeContent());

                    // Anchors the dialog to the top of the screen with a custom animation and uses
                    // the inflated layout as its content.
                    Window dialogWindow = alertDialog.getWindow();
                    dialogWindow.setGravity(Gravity.TOP);
                    dialogWindow.setWindowAnimations(R.style.DialogTopStyle);
                    dialogWindow.setContentView(view1);

                    // Pauses playback through whichever of the two supported host activities is
                    // attached. Any other host is left alone.
                    if (getActivity() instanceof ListenActivity) {
                        ((ListenActivity) getActivity()).playerPause();
                    } else if (getActivity() instanceof NewTypeListenWrongDetailActivity) {
                        ((NewTypeListenWrongDetailActivity) getActivity()).playerPause();
                    }

                    // Dismissing the dialog, including by touching outside it, resumes playback on
                    // the same two host types.
                    alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (getActivity() instanceof ListenActivity) {
                                ((ListenActivity) getActivity()).continuePlay();
                            } else if (getActivity() instanceof NewTypeListenWrongDetailActivity) {
                                ((NewTypeListenWrongDetailActivity) getActivity()).continuePlay();
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        }
        // Request code 1 is treated as the word-book add succeeding. It hides the progress shown
        // in onClick and shows a confirmation toast.
        if (requestCode == 1) {
            showProgress(false);
            UiUtil.showShortToast(getActivity(), "成功添加至生词本");
        }
    }

    /**
     * Stores the lyrics both directly and in the arguments bundle. The list must be Serializable.
     */
    public static ListenTextFragment newInstance(List<Lyric> lyrics) {
        ListenTextFragment mFragment = new ListenTextFragment();
        mFragment.lyrics = lyrics;
        Bundle args = new Bundle();
        args.putSerializable("lyrics", (Serializable) lyrics);
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * Before onViewCreated the adapter is null, so only the field changes and onViewCreated picks
     * it up later. Afterwards the adapter and helper get the new list, and the adapter is
     * reattached so the list view rebinds.
     */
    public void setLyrics(List<Lyric> lyrics){
        this.lyrics = lyrics;
        try{
            if (mLyricAdapter != null) {
                mLyricAdapter.setLyric(lyrics);
                mLyricLoadHelper.setmLyric(lyrics);
                mLyricListView.setAdapter(mLyricAdapter);
            }
        }catch(Exception e){
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_listen_text, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter receives this fragment, which implements WordView.OnWordSelectListener, so
        // word selections come back to onWordSelect.
        mLyricListView = (ListView) view.findViewById(R.id.lrcListView);
        mLyricAdapter = new LyricAdapter(getContext(), this);

        mLyricAdapter.setLyric(lyrics);

        // The helper and the adapter share the same lyrics list, and the helper maps times to
        // indexes within it.
        mLyricLoadHelper = new LyricLoadHelper();
        mLyricLoadHelper.setmLyric(lyrics);
        mLyricLoadHelper.setLyricListener(mLyricListener);
        mLyricListView.setAdapter(mLyricAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Called with the current playback position in milliseconds. It needs onViewCreated to have
     * run first, because the helper is created there.
     */
    public void notyfyLyric(long timeMills) {
        mLyricLoadHelper.notifyTime(timeMills);
    }

    private void sortLyric() {
        Collections.sort(lyrics, new Comparator<Lyric>() {
            @Override
            public int compare(Lyric o1, Lyric o2) {
                return o1.getStartTime() > o2.getStartTime() ? 1 : o1.getStartTime() < o2.getStartTime() ? -1 : 0;
            }
        });
        for (int i = 0; i < lyrics.size()-1; i++) {
            lyrics.get(i).setDuringTime(lyrics.get(i + 1).getStartTime() / 1000);
        }
        lyrics.get(lyrics.size() - 1).setDuringTime(Integer.MAX_VALUE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        // Only the word-book button is handled here. It adds the last looked-up word and shows
        // progress until request code 1 succeeds.
        if (v == bookBtn) {
            try {
                newWordsAddHttp.request(word.getId(), 0);
                showProgress(true);
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onWordSelect(String word) {
        // Looks up the selected text remotely. The dialog is built when the CODE_FIND_WORD result
        // arrives in onRequestSuccess.
        lookUpWordHttp.request(word);
        showProgress(true);
    }

    @Override
    public void onStateChanged(boolean isShow) {

    }

    @Override
    public void onNext(NewTypeListenChapter next) {
        lyrics = next.getLyricList();
        mLyricAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrevious(NewTypeListenChapter previous) {
        lyrics = previous.getLyricList();
        mLyricAdapter.notifyDataSetChanged();
    }

}
