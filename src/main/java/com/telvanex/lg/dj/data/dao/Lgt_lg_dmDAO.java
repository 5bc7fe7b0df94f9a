/*
 * Binds the inherited BaseDAO operations to the Lgt_lg_dm record class, adding none of its own.
 */
package com.telvanex.lg.dj.data.dao;

import com.telvanex.core.data.dao.BaseDAO;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;

public class Lgt_lg_dmDAO extends BaseDAO{
    public Lgt_lg_dmDAO() {
        super(Lgt_lg_dm.class);
    }
}
