/*
 * A plain mutable bean for one role report; fields start at empty strings, roleLevel 1 and zeros,
 * and each setter stores its argument as given. The same class carries every kind of report, and
 * dataType tells them apart, so fields unused by a given report keep their defaults. toString
 * prints all eleven fields for logging.
 */
package com.welbelix.fusionsdk.entity;

/**
 * The game's role data, built by FusionSDK.submitGameData from the game's role JSON. dataType
 * uses the overseas SDK's commit codes: 1 enter game, 2 level up, 3 create role, 4 logout,
 * 5 select server.
 */
public class GameRoleInfo {

    // 角色ID
    private String roleID = "";

    // 角色名称
    private String roleName = "";

    // 角色等级
    private int roleLevel = 1;

    // 角色VIP等级
    private int vipLevel = 0;

    // 服务器id
    private int serverID = 0;

    // 服务器名称
    private String serverName = "";

    // 军团名称
    private String familyName = "";

    // 扩展字段
    private String extras = "";

    // 数据类型
    private int dataType = 0;

    // 角色创建时间
    private long createRoleTime = 0;

    // 角色升级时间
    private long levelupTime = 0;

    /**
     * Keeps the declared defaults; a role that is never filled reports level 1, VIP 0 and server
     * 0.
     */
    public GameRoleInfo() {
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    /**
     * Any int is accepted, including 0 or negative levels.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public int getServerID() {
        return serverID;
    }

    /**
     * The server is held as an int; a server id that is not numeric has to be converted by the
     * caller before it is set.
     */
    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Not checked against the listed codes: 0, which is the default, or any other int is stored
     * unchanged.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public long getCreateRoleTime() {
        return createRoleTime;
    }

    /**
     * Stored as a raw long with no conversion; the unit is whatever the caller passes.
     */
    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public long getLevelupTime() {
        return levelupTime;
    }

    public void setLevelupTime(long levelupTime) {
        this.levelupTime = levelupTime;
    }

    /**
     * String fields are quoted and numbers are printed bare; a fresh object prints roleLevel=1,
     * dataType=0, createRoleTime=0 and levelupTime=0 alongside empty quoted strings.
     */
    @Override
    public String toString() {
        return "GameRoleInfo{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vipLevel=" + vipLevel +
                ", serverID=" + serverID +
                ", serverName='" + serverName + '\'' +
                ", familyName='" + familyName + '\'' +
                ", extras='" + extras + '\'' +
                ", dataType=" + dataType +
                ", createRoleTime=" + createRoleTime +
                ", levelupTime=" + levelupTime +
                '}';
    }
}
