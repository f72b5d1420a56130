package nl.psdcompany.duonavigationdrawer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import nl.psdcompany.duonavigationdrawer.R;

/**
 * Stand-in for the drawer library's DuoMenuView: the header inflated from the "header" layout
 * attribute, above a list (android.R.id.list) of the adapter's options.
 */
public class DuoMenuView extends LinearLayout {
    private final View headerView;
    private final ListView listView;

    public DuoMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DuoMenuView);
        headerView = LayoutInflater.from(context).inflate(typedArray.getResourceId(R.styleable.DuoMenuView_header, 0), this, false);
        typedArray.recycle();
        addView(headerView);
        listView = new ListView(context);
        listView.setId(android.R.id.list);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getHeaderView() {
        return headerView;
    }

    public void setAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnMenuClickListener(final OnMenuClickListener listener) {
        // No footer exists here, so onFooterClicked is never called, unlike the library, whose
        // menu view also inflates a footer layout and reports its clicks.
        headerView.setOnClickListener(v -> listener.onHeaderClicked());
        listView.setOnItemClickListener((parent, view, position, id) -> listener.onOptionClicked(position, parent.getItemAtPosition(position)));
    }

    public interface OnMenuClickListener {
        void onFooterClicked();

        void onHeaderClicked();

        void onOptionClicked(int position, Object objectClicked);
    }
}
