// Stand-in for the Tss security SDK (com.tencent.tp): the signed-in user it watches over.
package com.tencent.tp;

/** Who is signed in: account type and id, entry, world and role. */
public class TssSdkUserInfoEx {
    public int app_id_type;
    public String app_id_str;
    public int entry_id;
    public int uin_type;
    public String uin_str;
    public int world_id;
    public String role_id;
}
