/*
 * Shows the code values of one code type as a pick list and returns the chosen code to the caller.
 * onCreate reads the code type, scope and region level from the launching intent, loads rows
 * through findMapList and binds them to the list. Each search keystroke or submit reloads the rows
 * with the typed text and swaps in a new adapter. A tap puts the row's "dmzm" into the launching
 * intent and finishes with RESULT_OK, so extras the caller placed on that intent come back with
 * the result.
 */
package com.telvanex.core.activity;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.SimpleAdapter;

import com.zjjc.core.R;
import com.telvanex.core.data.LocalDataManager;
import com.telvanex.core.data.dao.Fwt_dm_sqjwhDAO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代码值展示activity，列表形式显示
 */
public class CodeListActivity extends ListActivity{

    /**
     * Rows from the last query, each keyed "dmzm", "dmmc" and "dmpy"; replaced wholesale on every
     * reload, never edited in place.
     */
    private List<Map<String, String>> mapList;
    private String dmlx;
    private String scope;
    private String xzqhLevel;

    private Handler mHandler = new Handler();
    private Fwt_dm_sqjwhDAO mSqjwhDAO = new Fwt_dm_sqjwhDAO();

    @Override
    protected void onListItemClick(ListView l, View v, int index, long id) {
        if (index >= 0) {
            // The adapter is a SimpleAdapter over mapList, so each item is one of its row maps.
            Map<String, String> item = (Map<String, String>) getListAdapter().getItem(index);
            String dmzm = item.get("dmzm");
            // Reuses the launching intent rather than a new one, so extras such as "_comboId" set
            // by the caller come back unchanged beside "dmzm".
            Intent intent =getIntent();
            intent.putExtra("dmzm", dmzm);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_codelist);
        Intent intent = getIntent();
        dmlx = intent.getStringExtra("dmlx");
        scope = intent.getStringExtra("scope");
        xzqhLevel = intent.getStringExtra("xzqhLevel");
        // Without a code type no rows are loaded and no adapter is set, so the list starts empty.
        if (!TextUtils.isEmpty(dmlx)) {
            setTitle(LocalDataManager.getInstance(null).getDmlxmc(dmlx));
            findMapList(null);
            // Binds "dmmc" to text1 and "dmzm" to text2 of the platform one-line dropdown row
            // layout.
            ListAdapter adapter = new SimpleAdapter(this, mapList, android.R.layout.simple_dropdown_item_1line,
                    new String[]{"dmzm", "dmmc"}, new int[]{android.R.id.text2, android.R.id.text1});
            setListAdapter(adapter);
        }
        SearchView querySV = (SearchView) findViewById(R.id.querySV);
        querySV.setIconifiedByDefault(false);
        // Submit and change both refilter, so the list follows the text as it is typed.
        querySV.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                dataFiltByInput(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                dataFiltByInput(newText);
                return true;
            }
        });
    }

    //按搜索框内容刷新数据
    private void dataFiltByInput(final String inputStr) {
        // The query runs at once on the calling thread; only the adapter swap is posted, and the
        // runnable reads mapList when it runs, so it shows whatever the latest query stored.
        findMapList(inputStr);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                ListAdapter adapter = new SimpleAdapter(CodeListActivity.this, mapList, android.R.layout.simple_dropdown_item_1line,
                        new String[]{"dmzm", "dmmc"}, new int[]{android.R.id.text2, android.R.id.text1});
                setListAdapter(adapter);
            }
        });
    }

    /**
     * Inserts a blank row at index 0 so the user can pick an empty code; tapping it returns "" as
     * "dmzm". A null list is left as is.
     */
    private void addEmptyItemFirst(List<Map<String, String>> list) {
        if (list != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("dmzm", "");
            map.put("dmmc", "");
            map.put("dmpy", "");
            list.add(0, map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Moves focus to the list instead of the search field, which onCreate left expanded.
        getListView().requestFocus();
    }

    /**
     * Picks the data source for the query text, which is null on first load. For "DM_XZQHPCSSQJWH"
     * a missing level defaults to "jwh"; that level goes to the DAO with the scope, while any
     * other level goes to LocalDataManager with the scope, or null when the scope is empty. Every
     * other code type ignores scope and level. Example: type "DM_XZQHPCSSQJWH" with no "xzqhLevel"
     * extra queries the DAO.
     */
    private void findMapList(String inputStr) {
        if ("DM_XZQHPCSSQJWH".equals(dmlx)) {
            if (xzqhLevel == null) {
                // Stored in the field, so later searches keep using "jwh" without repeating the
                // check.
                xzqhLevel = "jwh";
            }
            if ("jwh".equals(xzqhLevel)) {
                mapList = mSqjwhDAO.getCodeMapList(inputStr, scope);
            } else {
                if (!TextUtils.isEmpty(scope)) {
                    mapList = LocalDataManager.getInstance(null).getCodeMapList(dmlx, inputStr, scope, xzqhLevel);
                } else {
                    mapList = LocalDataManager.getInstance(null).getCodeMapList(dmlx, inputStr, null, xzqhLevel);
                }
            }
        } else {
            mapList = LocalDataManager.getInstance(null).getCodeMapList(dmlx, inputStr, null, null);
        }
        addEmptyItemFirst(mapList);
    }

    public String getDmlx() {
        return dmlx;
    }

    /**
     * Affects only later reloads; rows already shown stay until the next search.
     */
    public void setDmlx(String dmlx) {
        this.dmlx = dmlx;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
