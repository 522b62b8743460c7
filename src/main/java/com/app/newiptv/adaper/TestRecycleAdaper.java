/*
 * Shows a plain list of text rows whose names the presenter sets through setName, with the row
 * count taken from setCount. Rows have no click handling, and their focus listener does nothing.
 */
package com.app.newiptv.adaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.presenter.TestRecyclePresenter;

public class TestRecycleAdaper extends RecyclerView.Adapter<TestRecycleAdaper.TestRecycleViewHolder> {


    private TestRecyclePresenter presenter;
    /**
     * Stays 0, showing no rows, until setCount is called.
     */
    private int count;


    public class TestRecycleViewHolder extends RecyclerView.ViewHolder implements TestRecyclePresenter.ViewHolder{


        private TextView textView;




        public TestRecycleViewHolder(View view) {
            super(view);
            textView = (TextView)view.findViewById(R.id.test_item);

            view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                }
            });
        }

        @Override
        public void setName(String name) {
            textView.setText(name);
        }
    }




    public TestRecycleAdaper(TestRecyclePresenter presenter) {
        this.presenter = presenter;

    }

    public void setCount(int listCount) {
        this.count = listCount;

    }

    @Override
    public TestRecycleAdaper.TestRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null root, so the XML layout params of test_item are not applied against
        // the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.test_item, null);
        return new TestRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TestRecycleViewHolder holder, int position) {
        // The holder keeps no position, so everything shown in a row comes from this presenter
        // call.
        presenter.onBindMovieView(holder, position);

    }

    @Override
    public int getItemCount() {
        return count;
    }



}
