/*
 * Shows presenter items in a five-column focus grid. initData starts loadItem with an empty bundle
 * and passes this activity as the callback. onMovieCompleted wraps the data and count in a Message
 * for handler. handleMessage then calls onBindData, which builds a fresh adapter on each load.
 * Errors are ignored.
 */
package com.app.newiptv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.app.newiptv.R;
import com.app.newiptv.adaper.TestRecycleAdaper;
import com.app.newiptv.presenter.TestRecyclePresenter;
import com.app.newiptv.view.FocusGridLayoutManager;

public class TestRecycleActivity extends AppCompatActivity implements TestRecyclePresenter.Callback {
    private RecyclerView recyclerView;

    private TestRecyclePresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_recycle);
        initView();
        initData();

    }




    private void initData() {
        Bundle bundle  = new Bundle();
        presenter = new TestRecyclePresenter();
        presenter.setDisplayed(true);
        presenter.loadItem(bundle,this);

    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.test_recycle);
    }

    public void onBindData(TestRecyclePresenter data, int ret) {
        TestRecycleAdaper recycleAdaper = new TestRecycleAdaper((data));
        recyclerView.setLayoutManager(new FocusGridLayoutManager(this, 5));
        recycleAdaper.setCount(ret);
        recyclerView.setAdapter(recycleAdaper);

    }



    @Override
    public void onError(int what, String message) {

    }


    /**
     * The message code that handleMessage checks before binding.
     */
    private int LOAD_COMPLEAT =1;





    /**
     * Created during construction on the main thread, so with this no-argument constructor
     * messages are handled on the main looper, even when the presenter calls back from another
     * thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==LOAD_COMPLEAT){
                TestRecyclePresenter data = (TestRecyclePresenter) msg.obj;
                int ret = msg.arg1;
                onBindData(data,ret);
            }

        }
    };
    @Override
    public void onMovieCompleted(TestRecyclePresenter data, int ret) {

        // Data goes in obj and the count in arg1, the two fields handleMessage reads back.
        Message msg = Message.obtain();
        msg.arg1 = ret;
        msg.what = LOAD_COMPLEAT;
        msg.obj = data;
        handler.sendMessage(msg);
    }
}
