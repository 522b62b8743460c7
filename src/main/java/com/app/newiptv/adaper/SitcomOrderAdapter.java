/*
 * Shows a row of order labels, of which at most one is activated at a time. selectIndex holds the
 * chosen position and lastActivateView the label currently activated. A click moves the activation
 * to the clicked label and asks the presenter to loadSitcom for that position. Binding activates
 * the row at selectIndex, so the choice survives view recycling. setCount preselects the last
 * entry.
 */
package com.app.newiptv.adaper;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.newiptv.R;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.presenter.SitcomOrderPresenter;
import com.app.newiptv.utils.APPLog;

public class SitcomOrderAdapter extends RecyclerView.Adapter<SitcomOrderAdapter.MainRecycleViewHolder> {

    private SitcomOrderPresenter presenter;
    private int count;
    /**
     * Position of the activated label; setCount resets it to the last item.
     */
    private int selectIndex = 0;
    /**
     * The only label view currently activated. It is turned off before another one is turned on.
     */
    private View lastActivateView;


    public class MainRecycleViewHolder extends RecyclerView.ViewHolder implements SitcomOrderPresenter.MainViewHolder{

        private TextView mBtn_xj;
        private int position;

        public MainRecycleViewHolder(View view) {
            super(view);
            mBtn_xj = (TextView) view.findViewById(R.id.orderindex_text);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (lastActivateView != null)
                        lastActivateView.setActivated(false);

                    // Stored so that rebinding after recycling activates this row again.
                    selectIndex = position;
                    lastActivateView = mBtn_xj;
                    mBtn_xj.setActivated(true);
                    APPLog.printDebug("------position------" + position);
                    presenter.loadSitcom(position);
                }
            });

        }

        private void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void setNumber(String number) {
            if(mBtn_xj != null){
                mBtn_xj.setTypeface(MyApplication.face);
                mBtn_xj.setText(number);
            }

        }

    }

    public SitcomOrderAdapter(SitcomOrderPresenter presenter) {
        this.presenter = presenter;
    }

    public void setCount(int listCount) {
        this.count = listCount;
        // For example, setCount(5) selects position 4, and setCount(0) gives -1, so no row
        // matches.
        selectIndex = this.count -1 ;
    }

    @Override
    public MainRecycleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ordersitcom_view, null);
        return new MainRecycleViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainRecycleViewHolder holder, int position) {
        // The presenter sets the label text through setNumber.
        presenter.onBindMainChanelView(holder, position);

        // The bound selected row takes over the activation from whatever view held it before.
        if (selectIndex == position) {
            if (lastActivateView != null)
                lastActivateView.setActivated(false);

            lastActivateView = holder.mBtn_xj;
            holder.mBtn_xj.setActivated(true);
        } else {
            // A recycled view may still be activated for the row it showed before.
            holder.mBtn_xj.setActivated(false);
        }

        holder.setPosition(position);
    }

    @Override
    public int getItemCount() {
        return count;
    }


}
