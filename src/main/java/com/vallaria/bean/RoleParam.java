/*
 * Immutable role data the game hands to McSdkApi.setUserData; SaveUtil keeps it as JSON, and
 * toString prints every field as name=value, the form McSdkApiTest looks for in the channel's log.
 */
package com.vallaria.bean;

/**
 * 游戏角色数据
 */
public class RoleParam {

    private long roleId;
    private String roleName;
    private String roleLevel;
    /**
     * Both callers pass seconds, e.g. 1700000000, not milliseconds.
     */
    private long roleCTime;
    /**
     * Unlike roleLevel, a string such as "7", the server id is an int.
     */
    private int serverId;
    private String serverName;

    public RoleParam(long roleId, String roleName, String roleLevel, long roleCTime, int serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.roleCTime = roleCTime;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public long getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public long getRoleCTime() {
        return roleCTime;
    }

    public int getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    @Override
    public String toString() {
        return "RoleParam{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleCTime=" + roleCTime + ", serverId=" + serverId + ", serverName=" + serverName + "}";
    }
}
