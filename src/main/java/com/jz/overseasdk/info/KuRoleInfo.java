/*
 * Holds a game character's profile and the reason it is being reported; it is built through a
 * no-argument constructor and filled by setters. Every field starts with a non-null default, such
 * as level 1, empty name strings, "0" counters and an empty JSON friend list. A partly filled
 * instance therefore prints and reports without null values unless a setter stores null. dataType
 * holds one of the five COMMIT_ codes, and getDataTypeStr turns it into a Chinese label that
 * toString uses. printAllGameInfo dumps every field, while toString prints a shorter subset.
 */
package com.jz.overseasdk.info;

import org.json.JSONArray;

public class KuRoleInfo {

    /**
     * 角色进入游戏的时间
     */
    public final static int COMMIT_START_GAME = 1;

    /**
     * 角色升级的时间
     */
    public final static int COMMIT_LEVEL_UP = 2;

    /**
     * 角色创建的时间
     */
    public final static int COMMIT_CREATE_ROLE = 3;

    /**
     * 角色退出游戏的时间
     */
    public final static int COMMIT_LOGOUT = 4;

    /**
     * 选择服务器的时间
     */
    public final static int COMMIT_SELECT_SERVER = 5;

    // 角色ID
    private String roleID = "";

    // 角色名称
    private String roleName = "";

    // 角色等级
    private int roleLevel = 1;

    // 角色VIP等级
    private int vipLevel = 0;

    // 军团名称
    private String familyName = "";

    // 游戏币数量
    private String coinNum = "0";

    // 数据类型
    private int dataType = 0;

    // 扩展字段
    private String extras = "";

    // 角色分类
    private String roleCategory = "";

    // 服务器id
    private int serverID = 0;

    // 服务器名称
    private String serverName = "";

    // 角色创建时间
    private long createRoleTime = 0;

    // 角色升级时间
    private long levelUpTime = 0;

    // 角色性别
    private String roleGender = "其他";

    // 角色总战斗力
    private String rolePower = "0";

    // 家族角色id
    private String familyRoleId = "0";

    // 家族角色名称
    private String familyRoleName = "普通成员";

    // 角色群组id
    private String roleCategoryId = "0";

    // 好友列表
    private JSONArray friendList = new JSONArray();

    /**
     * Leaves every field at its declared default; callers fill in the role through setters.
     */
    public KuRoleInfo() {
    }

    public String getCoinNum() {
        return coinNum;
    }

    /**
     * Returns 0 until setCreateRoleTime is called; the unit is whatever the caller stored, because
     * no conversion is done.
     */
    public long getCreateRoleTime() {
        return createRoleTime;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Starts from a fallback label carrying the raw number, then overwrites it when dataType
     * matches one of the five COMMIT_ codes. For example, dataType 3 yields the create-role label,
     * while 0 (the default) or 7 yields the fallback followed by that number.
     */
    public String getDataTypeStr() {
        String str = "额外类型:" + dataType;
        if (COMMIT_SELECT_SERVER == dataType) {
            str = "选择服务器";
        } else if (COMMIT_CREATE_ROLE == dataType) {
            str = "创建角色";
        } else if (COMMIT_START_GAME == dataType) {
            str = "进入游戏";
        } else if (COMMIT_LEVEL_UP == dataType) {
            str = "角色升级";
        } else if (COMMIT_LOGOUT == dataType) {
            str = "游戏退出 ";
        }
        return str;
    }

    public String getExtras() {
        return extras;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getFamilyRoleId() {
        return familyRoleId;
    }

    public String getFamilyRoleName() {
        return familyRoleName;
    }

    /**
     * Returns the stored array itself, so adding entries to the result changes this role's friend
     * list.
     */
    public JSONArray getFriendList() {
        return friendList;
    }

    public long getLevelUpTime() {
        return levelUpTime;
    }

    public String getRoleCategory() {
        return roleCategory;
    }

    public String getRoleCategoryId() {
        return roleCategoryId;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleID() {
        return roleID;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public int getServerID() {
        return serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * Prints all nineteen fields, with the raw dataType number and the friend list's JSON text;
     * use it when the shorter toString leaves out what is needed.
     */
    public String printAllGameInfo() {
        return "KuRoleInfo{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vipLevel=" + vipLevel +
                ", familyName='" + familyName + '\'' +
                ", coinNum='" + coinNum + '\'' +
                ", dataType=" + dataType +
                ", extras='" + extras + '\'' +
                ", roleCategory='" + roleCategory + '\'' +
                ", serverID=" + serverID +
                ", serverName='" + serverName + '\'' +
                ", createRoleTime=" + createRoleTime +
                ", levelUpTime=" + levelUpTime +
                ", roleGender='" + roleGender + '\'' +
                ", rolePower='" + rolePower + '\'' +
                ", familyRoleId='" + familyRoleId + '\'' +
                ", familyRoleName='" + familyRoleName + '\'' +
                ", roleCategoryId='" + roleCategoryId + '\'' +
                ", friendList=" + friendList +
                '}';
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public void setCreateRoleTime(long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    /**
     * No check is made that the value is one of the COMMIT_ codes; any other number falls through
     * to the fallback label in getDataTypeStr.
     */
    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public void setFamilyRoleId(String familyRoleId) {
        this.familyRoleId = familyRoleId;
    }

    public void setFamilyRoleName(String familyRoleName) {
        this.familyRoleName = familyRoleName;
    }

    /**
     * Stores the given array without copying; passing null replaces the empty default with null,
     * which later prints as 'null'.
     */
    public void setFriendList(JSONArray friendList) {
        this.friendList = friendList;
    }

    public void setLevelUpTime(long levelUpTime) {
        this.levelUpTime = levelUpTime;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public void setRoleCategoryId(String roleCategoryId) {
        this.roleCategoryId = roleCategoryId;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    /**
     * Any int is accepted, including zero or negative levels; the default before this call is 1.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerID(int serverID) {
        this.serverID = serverID;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Prints only eleven fields and shows dataType as its label from getDataTypeStr instead of
        // the number. The coin count, category, gender, power, family role fields, category id and
        // friend list are left out.
        return "KuRoleInfo{" +
                "roleID='" + roleID + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", vipLevel=" + vipLevel +
                ", familyName='" + familyName + '\'' +
                ", dataType=" + getDataTypeStr() +
                ", extras='" + extras + '\'' +
                ", serverID=" + serverID +
                ", serverName='" + serverName + '\'' +
                ", createRoleTime=" + createRoleTime +
                ", levelUpTime=" + levelUpTime +
                '}';
    }
}
