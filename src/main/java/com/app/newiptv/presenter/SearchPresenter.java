/*
 * Drives a TV-remote search screen: a 12-key pad whose keys at positions 1–8 open a five-slot
 * letter picker over the pressed key, plus a keyword search whose results feed a list. The
 * constructor builds the letter table and a Handler bound to this object. loadItem must run before
 * keyboardPosition, which uses the Callback it stores. setView and setSearchData must also be
 * called before keys are pressed. Once keyboardPosition attaches the picker and sets isKey,
 * onKeyDown turns D-pad presses into text for ISetViewHolder.setSearchEdt and schedules
 * handleMessage to reset the picker's look.
 */
package com.app.newiptv.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.R;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.KeyBoard;
import com.app.newiptv.bean.SearchResultBean;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;

import java.util.ArrayList;
import java.util.List;

public class SearchPresenter implements RequestCallback<SearchResultBean.DataBean.ListBean>, Handler.Callback {
    /**
     * Five strings per key for positions 0–8, built by initKeyBoard; there are no entries for
     * positions 9–11.
     */
    private List<KeyBoard> keyBoards;
    private Activity mActivity;
    private ISetViewHolder mViewHolder;
    /**
     * Replaced wholesale by each accepted search result; getParams, getVodType, getTelType and
     * onBindMainChanelView index into it, so positions must be within its current size.
     */
    public List<SearchResultBean.DataBean.ListBean> listContent;
    /**
     * Stays null until loadKeyboard runs, and onBindKeyBoardChanelView indexes it.
     */
    private int[] keyboardList;
    /**
     * Gates both incoming results and row binding, so results that arrive while hidden are
     * dropped, not queued.
     */
    private boolean isDisplayed;
    private Callback callback;
    private View keyboardview;
    /**
     * True only while the picker overlay is attached. It switches onKeyDown between picker
     * navigation and Back finishing the activity.
     */
    private boolean isKey = false;
    private RelativeLayout keybgView, keyView;
    private View mainView;
    private RelativeLayout mActivity_search;
    private Handler handler;
    private TextView top_key_btn, centre_key_btn, right_key_btn, left_key_btn, bottom_key_btn;
    /**
     * The key view last pressed; Back hands focus back to it after removing the picker.
     */
    private View focusView;
    //记录点击的位置
    private int mPosition;

    /**
     * mActivity_search is the container the picker is added to and removed from, so this must be
     * set before a key at positions 1–8 is pressed.
     */
    public void setView(View mainView, RelativeLayout activity_search) {
        this.mainView = mainView;
        mActivity_search = activity_search;


    }

    public SearchPresenter(Activity mActivity) {
        this.mActivity = mActivity;
        // Handler(Callback) binds to the calling thread's Looper, so the presenter must be built
        // on a thread that has one, such as the UI thread.
        handler = new Handler(this);
        initKeyBoard();
    }

    @Override
    public void onLoading(String keyword) {
    }

    @Override
    public void onLoadComplete(String keyword, int page, int allPage, List<SearchResultBean.DataBean.ListBean> datas) {
        // When rejected, listContent keeps whatever the previous accepted search stored.
        if (callback == null || !isDisplayed) {
            APPLog.printInfo("onLoadComplete:callback :");
            return;
        }
        listContent = datas;
        callback.onMovieCompleted(this, allPage);
    }


    @Override
    public void onFailed(String keyword, String msg) {
        // Only a failure whose keyword equals this literal is reported, as zero pages; every other
        // failure produces no callback.
        if ("9999".equals(keyword)) {
            callback.onMovieCompleted(this, 0);
        }


    }

    /**
     * 获取播放器所需的参数
     */
    public Bundle getParams(int position) {
        Bundle bundle = new Bundle();

        SearchResultBean.DataBean.ListBean allBean = listContent.get(position);

        Log.d("tag", "---------" + allBean.toString());
        // Integer.valueOf throws NumberFormatException if vod_id is not a decimal integer.
        bundle.putInt("id", Integer.valueOf(allBean.getVod_id()));

        return bundle;
    }

    public boolean getVodType(int position) {
        SearchResultBean.DataBean.ListBean allBean = listContent.get(position);
        // True only when type_pid parses to 1, and getTelType returns the exact opposite; both
        // throw if type_pid is not numeric.
        int typePid = Integer.parseInt(allBean.getType_pid());

        return (typePid == 1) ? true : false;
    }

    public boolean getTelType(int position) {
        SearchResultBean.DataBean.ListBean allBean = listContent.get(position);
        int typePid = Integer.parseInt(allBean.getType_pid());
        return (typePid == 1) ? false : true;
    }

    public void setDisplayed(boolean displayed) {

        isDisplayed = displayed;
    }

    /**
     * The stored callback is also what keyboardPosition later notifies through onSearchCompleted.
     */
    public void loadItem(String keyword, Callback callback) {
        this.callback = callback;
        new AHservice().searchCallback(keyword, this);
    }


    //加载键盘
    public void loadKeyboard(Callback callback) {
        // Grid order 1–9, clear, 0, delete, so index 9 is clear, 10 is zero and 11 is delete,
        // matching the cases in keyboardPosition.
        keyboardList = new int[]{R.mipmap.key1, R.mipmap.key2, R.mipmap.key3,
                R.mipmap.key4, R.mipmap.key5, R.mipmap.key6,
                R.mipmap.key7, R.mipmap.key8, R.mipmap.key9,
                R.mipmap.key_clear, R.mipmap.key0, R.mipmap.key_delete};

        // The callback argument only receives the size and is not stored, so this.callback remains
        // whatever loadItem set.
        callback.onKeyboardCompleted(this, keyboardList.length);
    }

    //键盘点击事件
    public void keyboardPosition(final int position, View view) {

        // Remembered so that later D-pad letters in onKeyDown are reported against the same key.
        mPosition = position;
        callback.onSearchCompleted(this);
//知道点击的位置，才能获取焦点的控件的位置

        int[] location = new int[2];
        view.getLocationInWindow(location);


//得到x轴的坐标
        int x = location[0];
//得到y轴的坐标
        int y = location[1];
        focusView = view;


        // One sixth of the key's size. For example, a 300×180 key gives w=50 and h=30, so the
        // picker's top-left sits 50 px left of and 30 px above the key's window position.
        int w = (view.getWidth() / 3) / 2;
        int h = (view.getHeight() / 3) / 2;
        Log.d("tag", "---------w-------" + w);
        Log.d("tag", "---------h-------" + h);
        //更改控件创建的初始位置


        keyboardview = LayoutInflater.from(mActivity).inflate(R.layout.keyboardview, null);
        keybgView = (RelativeLayout) keyboardview.findViewById(R.id.key_bg_view);
        top_key_btn = (TextView) keyboardview.findViewById(R.id.top_key_btn);
        centre_key_btn = (TextView) keyboardview.findViewById(R.id.centre_key_btn);
        right_key_btn = (TextView) keyboardview.findViewById(R.id.right_key_btn);
        left_key_btn = (TextView) keyboardview.findViewById(R.id.left_key_btn);
        bottom_key_btn = (TextView) keyboardview.findViewById(R.id.bottom_key_btn);
        top_key_btn.setTypeface(MyApplication.face);
        centre_key_btn.setTypeface(MyApplication.face);
        right_key_btn.setTypeface(MyApplication.face);
        left_key_btn.setTypeface(MyApplication.face);
        bottom_key_btn.setTypeface(MyApplication.face);
        // Positions 9–11 have no letter data, so their picker labels stay as inflated.
        if (keyBoards != null) {
            if (position < keyBoards.size()) {
                left_key_btn.setText(keyBoards.get(position).getLeftNumber());
                top_key_btn.setText(keyBoards.get(position).getTopNumber());
                right_key_btn.setText(keyBoards.get(position).getRigthNumber());
                centre_key_btn.setText(keyBoards.get(position).getCenterNumber());
                bottom_key_btn.setText(keyBoards.get(position).getBottomNumber());
            }
        }
        // Keys "1" (position 0) and "0" (position 10) type their digit at once. Clear (9) and
        // delete (11) both send an empty string, so the receiver tells them apart by position.
        // Positions 1–8 type nothing here and wait for picker input.
        switch (position) {
            case 0:
                mViewHolder.setSearchEdt("1", position);
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                break;
            case 7:
                break;
            case 8:
                break;
            case 9://清空
                mViewHolder.setSearchEdt("", position);
                break;
            case 10://0
                mViewHolder.setSearchEdt("0", position);
                break;
            case 11://退格
                mViewHolder.setSearchEdt("", position);
                break;
        }

        // Clicking the center slot types its label and restores the neutral background.
        centre_key_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = centre_key_btn.getText().toString().trim();
                keybgView.setBackgroundResource(R.mipmap.qishi);
                centre_key_btn.requestFocus();
                mViewHolder.setSearchEdt(text, position);
            }
        });
        // The picker is a fixed 180×180 px and is offset by (x - w, y - h) inside
        // mActivity_search.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(180, 180);
        lp.setMargins(x - w, y - h, 0, 0);
        keyboardview.setLayoutParams(lp);

        // The picker is attached only for positions 1–8, the digits 2–9. For other keys isKey
        // stays false, so onKeyDown never touches that picker's fields.
        if (position > 0 && position < 9) {
            isKey = true;

            mActivity_search.addView(keyboardview);

        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        Log.d("tag", "-------keyCode--------" + keyCode + "------isKey------" + isKey);
        final int action = event.getAction(); //存储动作标志
//进行判断，且是按下动作才做如下响应
            if (isKey) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && action == KeyEvent.ACTION_DOWN) {
                keybgView.setBackgroundResource(R.mipmap.left);
                left_key_btn.requestFocus();
                String text = left_key_btn.getText().toString().trim();
                mViewHolder.setSearchEdt(text, mPosition);
                // About 200 ms later handleMessage restores the neutral background and center
                // focus, so each direction press shows only briefly.
                handler.sendEmptyMessageDelayed(0, 200);
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && action == KeyEvent.ACTION_DOWN) {
                keybgView.setBackgroundResource(R.mipmap.right);
                right_key_btn.requestFocus();
                String text = right_key_btn.getText().toString().trim();
                mViewHolder.setSearchEdt(text, mPosition);
                handler.sendEmptyMessageDelayed(0, 200);

                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && action == KeyEvent.ACTION_DOWN) {
                keybgView.setBackgroundResource(R.mipmap.top);
                top_key_btn.requestFocus();
                String text = top_key_btn.getText().toString().trim();
                mViewHolder.setSearchEdt(text, mPosition);
                handler.sendEmptyMessageDelayed(0, 200);

                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && action == KeyEvent.ACTION_DOWN) {
                // Only keys 7 and 9 (positions 6 and 8) have a non-empty fifth letter. Down on any
                // other key is still consumed but types nothing.
                if (mPosition == 6 || mPosition == 8) {
                    keybgView.setBackgroundResource(R.mipmap.down);
                    bottom_key_btn.requestFocus();
                    String text = bottom_key_btn.getText().toString().trim();
                    mViewHolder.setSearchEdt(text, mPosition);
                    handler.sendEmptyMessageDelayed(0, 200);

                }


                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
                // After isKey becomes false, the next Back press finishes the activity instead.
                mActivity_search.removeView(keyboardview);
                isKey = false;
                focusView.requestFocus();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && action == KeyEvent.ACTION_DOWN) {
                // A center press only shows a toast; the center letter is typed by the click
                // listener set in keyboardPosition.
                Toast.makeText(mActivity, "确定", Toast.LENGTH_SHORT).show();
                return true;
            }



        } else {


            if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {

                if (mActivity != null) {
                    mActivity.finish();
                }
                return true;
            }


        }

        // Unhandled keys return false so the activity's default handling still runs.
        return false;
    }


    public void onBindMainChanelView(SearchViewHolder holder, int position) {
        if (!isDisplayed) {
            return;
        }

        holder.setprogramName(listContent.get(position).getVod_name());
    }


    /**
     * Requires loadKeyboard to have filled keyboardList first.
     */
    public void onBindKeyBoardChanelView(MainViewHolder holder, int position) {
        if (!isDisplayed) {
            return;
        }
        holder.setkeyboardImg(keyboardList[position]);
    }

    //初始化软键盘
    private void initKeyBoard() {
        // The list index equals the key position 0–8.
        keyBoards = new ArrayList<>();
        keyBoards.add(new KeyBoard("1", "", "", "", ""));
        keyBoards.add(new KeyBoard("2", "A", "B", "C", ""));
        keyBoards.add(new KeyBoard("3", "D", "E", "F", ""));
        keyBoards.add(new KeyBoard("4", "G", "H", "I", ""));
        keyBoards.add(new KeyBoard("5", "J", "K", "L", ""));
        keyBoards.add(new KeyBoard("6", "M", "N", "O", ""));
        keyBoards.add(new KeyBoard("7", "P", "Q", "R", "S"));
        keyBoards.add(new KeyBoard("8", "T", "U", "V", ""));
        keyBoards.add(new KeyBoard("9", "W", "X", "Y", "Z"));
    }


    public void setSearchData(ISetViewHolder mViewHolder) {
        this.mViewHolder = mViewHolder;
    }


    /**
     * keyword list position callback
     */
    public void searchPosition(int position) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs for the delayed message sent by onKeyDown. Returning false lets the Handler's own
        // handleMessage run afterwards.
        keybgView.setBackgroundResource(R.mipmap.qishi);
        centre_key_btn.requestFocus();
        return false;
    }

    /**
     * The position lets the receiver tell the clear key from the delete key, since both pass an
     * empty string.
     */
    public interface ISetViewHolder {
        void setSearchEdt( String str,int positon);

    }

    public interface Callback {


        void onKeyboardCompleted(SearchPresenter presenter, int size);

        void onSearchCompleted(SearchPresenter presenter);

        void onMovieCompleted(SearchPresenter presenter, int allCount);

        void onError(int errorCode, String errorMsg);
    }

    public interface SearchViewHolder {

        void setprogramName(String movieName);

    }

    public interface MainViewHolder {

        void setkeyboardImg(int img);


    }
}
