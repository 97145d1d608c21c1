// Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not on Maven Central): only what this app calls.
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * One layout per row, bound by convert. An optional header row sits at adapter position 0;
 * data positions (getData, item clicks) do not count it. Rows get holders of the subclass's
 * holder type K, made through its (View) constructor.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected Context mContext;

    private final int layoutResId;
    private final List<T> data;
    private View headerView;
    private OnItemClickListener onItemClickListener;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data != null ? data : new ArrayList<T>();
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    /** Makes the list hold exactly the given items. */
    public void replaceData(Collection<? extends T> newData) {
        if (newData != data) {
            data.clear();
            if (newData != null) {
                data.addAll(newData);
            }
        }
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        detach(header);
        // Keeps one header: a later call replaces the earlier view, unlike the library's
        // BaseQuickAdapter, which stacks each added header in a shared header layout.
        headerView = header;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    private int getHeaderCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // Counts only the header and the data rows; the library's adapter also counts footer,
        // empty-view and load-more rows, which this stub does not have.
        return getHeaderCount() + data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? TYPE_HEADER : TYPE_ITEM;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEADER) {
            detach(headerView);
            if (!(headerView.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                headerView.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The header has no K; erasure lets a plain holder through.
            return (K) new BaseViewHolder(headerView);
        }
        View itemView = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        final K holder = createHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (onItemClickListener != null && position >= 0 && position < data.size()) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) == TYPE_ITEM) {
            convert(holder, data.get(position - getHeaderCount()));
        }
    }

    // Finds K in the subclass's generic superclass and calls its (View) constructor.
    @SuppressWarnings("unchecked")
    private K createHolder(View itemView) {
        Class<?> type = getClass();
        while (type != null && type.getSuperclass() != BaseQuickAdapter.class) {
            type = type.getSuperclass();
        }
        if (type != null && type.getGenericSuperclass() instanceof ParameterizedType) {
            Type holderType = ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[1];
            if (holderType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) holderType)) {
                try {
                    Constructor<?> constructor = ((Class<?>) holderType).getDeclaredConstructor(View.class);
                    constructor.setAccessible(true);
                    return (K) constructor.newInstance(itemView);
                } catch (NoSuchMethodException e) {
                    // No (View) constructor: a plain holder below.
                } catch (Exception e) {
                    throw new IllegalStateException("Cannot make " + holderType, e);
                }
            }
        }
        return (K) new BaseViewHolder(itemView);
    }

    private static void detach(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
