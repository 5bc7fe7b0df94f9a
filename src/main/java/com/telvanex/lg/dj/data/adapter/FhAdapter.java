/*
 * Supplies room-number suggestions. Its filter queries valid rooms whose number starts with the
 * typed text, counts the current occupants of each room, and swaps the result into the list the
 * SimpleAdapter was built on. The public constructor creates that list, so mData and the adapter's
 * data are the same object, and publishResults only has to refill it. Android runs
 * performFiltering on the Filter's worker thread and publishResults on the UI thread.
 */
package com.telvanex.lg.dj.data.adapter;

import android.content.Context;
import android.widget.Filter;
import android.widget.SimpleAdapter;

import com.telvanex.lg.dj.data.bo.Lgt_lg_fh;
import com.telvanex.lg.dj.data.bo.Lgt_ms_ry_nb;
import com.telvanex.lg.dj.data.dao.Lgt_lg_fhDAO;
import com.telvanex.lg.dj.data.dao.Lgt_ms_ry_nbDAO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房号联想适配器：按输入的房号前缀查有效房间，每项为Map，"fh"为房号，"zt"为住人状态。
 */
public class FhAdapter extends SimpleAdapter {
    private List<Map<String, Object>> mData;
    private Lgt_lg_fhDAO mFhDAO = new Lgt_lg_fhDAO();
    private Lgt_ms_ry_nbDAO mNbDAO = new Lgt_ms_ry_nbDAO();
    private Filter mFilter;

    public FhAdapter(Context context, int resource, String[] from, int[] to) {
        this(context, new ArrayList<Map<String, Object>>(), resource, from, to);
    }

    /**
     * Private, so the list handed to super is always the same one kept in mData.
     */
    private FhAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        mData = data;
    }

    @Override
    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new FhFilter();
        }
        return mFilter;
    }

    private class FhFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            Lgt_lg_fh qc = new Lgt_lg_fh();
            qc.setYxbz("1");
            if (constraint != null && constraint.length() > 0) {
                // For example, "10" becomes "10%". With null or empty input, fh stays unset and
                // every valid room is listed.
                qc.setFh(constraint + "%");
            }
            qc.setOrderBy("fh");
            List<Lgt_lg_fh> fhList = mFhDAO.getList(qc);

            // 在住人数与FhQueryF一样按lkzt为"1"统计
            Lgt_ms_ry_nb nbqc = new Lgt_ms_ry_nb();
            nbqc.setLkzt("1");
            List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
            for (Lgt_lg_fh lgfh : fhList) {
                // One condition object is reused for every room: only fh changes, and lkzt stays
                // "1".
                nbqc.setFh(lgfh.getFh());
                int zzrs = mNbDAO.getCount(nbqc);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("fh", lgfh.getFh());
                // For example, two occupants give "已住2人" and none gives "空房".
                map.put("zt", zzrs > 0 ? "已住" + zzrs + "人" : "空房");
                list.add(map);
            }

            FilterResults results = new FilterResults();
            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            mData.clear();
            mData.addAll((List<Map<String, Object>>) results.values);
            // mData has already been refilled either way; the count only decides which
            // notification observers receive.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
