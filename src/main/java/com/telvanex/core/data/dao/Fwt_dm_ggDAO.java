package com.telvanex.core.data.dao;

import com.telvanex.core.bo.Fwt_dm_gg;

//基本信息Data Access Object Class
public class Fwt_dm_ggDAO extends BaseDAO {
    /**
     * All SQL is derived from the annotations on Fwt_dm_gg through BaseDAO.
     */
    public Fwt_dm_ggDAO() {
        super(Fwt_dm_gg.class);
    }
}
