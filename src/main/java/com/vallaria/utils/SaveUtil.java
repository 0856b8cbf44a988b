/*
 * Stores the game's role data as a JSON object whose keys match RoleParam's getter names, in the
 * preferences file RequestController also uses; each save replaces the previous one.
 */
package com.vallaria.utils;

import android.content.Context;

import com.vallaria.bean.RoleParam;
import com.vallaria.support.constants.BaseConstant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地保存
 */
public class SaveUtil {

    public static final String KEY_ROLE_PARAM = "role_param";

    /**
     * Keeps the role data as JSON under KEY_ROLE_PARAM in the SDK's preferences file.
     */
    public static void saveRoleParam(Context context, RoleParam role) {
        try {
            JSONObject json = new JSONObject();
            json.put("roleId", role.getRoleId());
            json.put("roleName", role.getRoleName());
            json.put("roleLevel", role.getRoleLevel());
            json.put("roleCTime", role.getRoleCTime());
            json.put("serverId", role.getServerId());
            json.put("serverName", role.getServerName());
            // apply updates the in-memory preferences at once and writes to disk later, so a read
            // right after, as McSdkApiTest does, sees the new value.
            context.getSharedPreferences(BaseConstant.BaseSp.SP_FILE_NAME, Context.MODE_PRIVATE)
                    .edit().putString(KEY_ROLE_PARAM, json.toString()).apply();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
