/*
 * Binds the generic Volley web service base to Lgt_lg_dm, rooted at the app web root plus /webLg/.
 */
package com.telvanex.lg.dj.web.service;

import android.content.Context;

import com.telvanex.core.web.volley.VolleyBaseWebService;
import com.telvanex.lg.dj.app.LgdjAppHelper;
import com.telvanex.lg.dj.data.bo.Lgt_lg_dm;

public class Lgt_lg_dmWS extends VolleyBaseWebService<Lgt_lg_dm> {

	public Lgt_lg_dmWS(Context context) {
		super(Lgt_lg_dm.class, LgdjAppHelper.getWebRoot() + "/webLg/", context);
	}
}
