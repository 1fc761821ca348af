/*
 * Database row tying a role to a group with a type and an order, matched on role id plus group id.
 */
package com.tencent.gamehelper.model;

public class GroupMemberShip extends DBItem {

    public static DBInfo dbInfo = initAutoDBInfo(GroupMemberShip.class);

    public static String CREATE_TABLE = getCreateSql(dbInfo);

    @DBFieldAnnotation(defValue="" ,primaryKey = 1)
    public long f_id;

    public long f_roleId;

    public long f_belongToGroupId;

    public int  f_type;
    public int  f_order;
    
	@Override
	public DBInfo getDBInfo() {
		return dbInfo;
	}
	
	@Override
	public void setRowId(long rowid) {
		this.f_id = rowid;
	}

	@Override
	public long getRowId() {
		return this.f_id;
	}

    @Override
    public String[] getWhereArgs() {
    	return new String[]{"f_roleId","f_belongToGroupId"};
    }
    
    @Override
	public boolean equals(Object o) {
		if(o != null && o instanceof GroupMemberShip){
			GroupMemberShip compare = (GroupMemberShip)o;
			// f_id is left out, so two objects loaded from different rows with the same four
			// values are equal. A changed f_order or f_type makes them unequal even though both
			// match the same row.
			if(compare.f_belongToGroupId == this.f_belongToGroupId 
					&& compare.f_order == this.f_order
					&& compare.f_roleId == this.f_roleId
					&& compare.f_type == this.f_type){
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Combines the same four fields as equals, so equal objects hash alike.
		int result = (int) (f_belongToGroupId ^ (f_belongToGroupId >>> 32));
		result = 31 * result + f_order;
		result = 31 * result + (int) (f_roleId ^ (f_roleId >>> 32));
		result = 31 * result + f_type;
		return result;
	}
}
