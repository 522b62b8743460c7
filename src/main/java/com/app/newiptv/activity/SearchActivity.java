/*
 * Builds a TV search screen with an on-screen keyboard grid and a results grid, both filled by
 * SearchPresenter through searchCallback. onCreate loads the keyboard and a default video list
 * with no query. After that, every change to the edit text reloads the results: non-empty text is
 * URL-encoded into the query, and empty text brings back the default list. Keyboard presses return
 * through onSearchCompleted, which gives the presenter viewHolder. viewHolder edits contentText
 * and writes it into the edit text, and that fires the text watcher again. All key events are
 * passed straight to the presenter.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.newiptv.R;
import com.app.newiptv.adaper.KeyboardAdapter;
import com.app.newiptv.adaper.SearchAdapter;
import com.app.newiptv.presenter.SearchPresenter;
import com.app.newiptv.view.FocusGridLayoutManager;
import com.app.newiptv.view.MyRecycleView;

public class SearchActivity extends Activity implements View.OnClickListener {

    // 键盘数据
    private MyRecycleView mKeyboard_rv;
    private MyRecycleView mSearch_result_rv;
    private RelativeLayout mPopup_key_view;
    private RelativeLayout mActivity_search;
    private SearchPresenter mSearchPresenter;
    private EditText mSearch_edt;
    private ImageView mTo_search;
    /**
     * Mirrors the edit text and starts empty so the first appended key gives just that key. The
     * text watcher and viewHolder both read and write it.
     */
    private String contentText = "";
    private ImageView focus_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Views must be found before initData passes them to the presenter, and listeners are
        // attached only once the presenter exists.
        initView();
        initData();
        setLinsenter();
    }


    private void initView() {
        mKeyboard_rv = (MyRecycleView) findViewById(R.id.keyboard_rv);
        mSearch_result_rv = (MyRecycleView) findViewById(R.id.search_result_rv);
        mPopup_key_view = (RelativeLayout) findViewById(R.id.popup_key_view);
        mActivity_search = (RelativeLayout) findViewById(R.id.activity_search);
        mSearch_edt = (EditText) findViewById(R.id.search_edt);
        mTo_search = (ImageView) findViewById(R.id.to_search);
        focus_view = (ImageView) findViewById(R.id.focus_view);

    }

    private void initData() {
        mSearchPresenter = new SearchPresenter(this);
        mSearchPresenter.setView(mPopup_key_view, mActivity_search);
        mSearchPresenter.setDisplayed(true);
        mSearchPresenter.loadKeyboard(searchCallback);

        // Initial results load, made without any search word.
        mSearchPresenter.loadItem("https://www.olevod.com/inc/apijson.php?ac=videolist&pg=2", searchCallback);


    }

    private void setLinsenter() {
        mTo_search.setOnClickListener(this);
        // 设置edt TextChange事件
        mSearch_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Takes the whole current text, so contentText stays in step even when the change
                // came from viewHolder's setText.
                contentText = s.toString();
                if (contentText != null && !contentText.isEmpty()) {
                    // Uri.encode escapes the typed text so it stays a valid query value; for
                    // example a space becomes %20.
                    mSearchPresenter.loadItem("https://www.olevod.com/inc/apijson.php?ac=videolist&wd=" + Uri.encode(contentText), searchCallback);
                } else {
                    mSearchPresenter.loadItem("https://www.olevod.com/inc/apijson.php?ac=videolist&pg=2", searchCallback);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mTo_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
    }

    /**
     * Each completion builds a new adapter and layout manager, replacing whatever grid was shown
     * before.
     */
    private SearchPresenter.Callback searchCallback = new SearchPresenter.Callback() {
        @Override
        public void onMovieCompleted(SearchPresenter data, int ret) {

            SearchAdapter searchAdapter = new SearchAdapter(data, SearchActivity.this);
            searchAdapter.setCount(ret);
            // Results are laid out in two columns.
            mSearch_result_rv.setLayoutManager(new FocusGridLayoutManager(SearchActivity.this, 2));
            mSearch_result_rv.setAdapter(searchAdapter);

        }

        @Override
        public void onKeyboardCompleted(SearchPresenter data, int ret) {
            KeyboardAdapter keyboardAdapter = new KeyboardAdapter(data, focus_view);
            keyboardAdapter.setCount(ret);
            mKeyboard_rv.setLayoutManager(new FocusGridLayoutManager(SearchActivity.this, 3));
            mKeyboard_rv.setAdapter(keyboardAdapter);

            // Posting waits until the grid has been laid out. Before that it has no children, and
            // the child-count check also covers a keyboard with zero keys.
            mKeyboard_rv.post(new Runnable() {
                @Override
                public void run() {
                    if (mKeyboard_rv.getChildCount() > 0) {
                        mKeyboard_rv.getChildAt(0).requestFocus();
                    }
                }
            });
        }

        @Override
        public void onSearchCompleted(SearchPresenter data) {
            // The presenter receives viewHolder so it can call setSearchEdt for the key that was
            // pressed.
            data.setSearchData(viewHolder);
        }

        @Override
        public void onError(int what, String message) {

        }
    };

    /**
     * Tag 9 clears the text, tag 11 removes the last character (nothing happens when the text is
     * already empty), and any other tag appends value. For example, "ab" with tag 11 becomes "a",
     * and "a" with value "c" becomes "ac". Each setText triggers onTextChanged and so a new
     * search.
     */
    private SearchPresenter.ISetViewHolder viewHolder = new SearchPresenter.ISetViewHolder() {
        @Override
        public void setSearchEdt(String value, int tag) {
            if (9 == tag) {
                contentText = "";
                mSearch_edt.setText(contentText);
            } else if (11 == tag) {
                if (contentText != null && !contentText.isEmpty()) {
                    contentText = contentText.substring(0, contentText.length() - 1);
                    mSearch_edt.setText(contentText);
                }
            } else {
                contentText = contentText + value;
                mSearch_edt.setText(contentText);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.to_search:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the presenter's answer directly and never calls super.onKeyDown, so every key,
        // back included, does only what the presenter does with it.
        return mSearchPresenter.onKeyDown(keyCode, event);
    }
}
