/*
 * Fills a static table from name to drawable id, so code that holds an avatar name as a string can
 * get the int resource id for it. The table starts empty and has entries only after populate has
 * run, so lookups made before then get null. populate is a plain run of put calls, so calling it
 * again writes the same value under each key and leaves the size unchanged.
 */
package com.tencent.gamehelper.ui.account;

import com.tencent.gamehelper.R;

import java.util.HashMap;

/**
 * Maps avatar names to their drawable resource ids.
 */
public class AvatarResourceMap {

    /**
     * Raw HashMap from String name to boxed Integer id. get returns Object, so readers must cast
     * to Integer. The field is public and mutable, so any caller may add or replace entries.
     */
    public static HashMap drawableIdsByName = new HashMap();

    /**
     * Adds 205 entries, all with distinct keys, so the map holds 205 after the first call if
     * nothing else wrote to it. Each key is spelled exactly like the drawable field it maps to.
     * Adding an avatar therefore means adding a drawable of that name and one line here, and a
     * line naming a drawable that does not exist fails the build.
     */
    public static void populate() {
        // Each int id is autoboxed to Integer by put. This group has 16 keys: 1 to 14, then 16 and
        // 17. A name that is not listed, such as jifeng15, gets null from get, so callers need a
        // null check before unboxing.
        drawableIdsByName.put("jifeng1", R.drawable.jifeng1);
        drawableIdsByName.put("jifeng2", R.drawable.jifeng2);
        drawableIdsByName.put("jifeng3", R.drawable.jifeng3);
        drawableIdsByName.put("jifeng4", R.drawable.jifeng4);
        drawableIdsByName.put("jifeng5", R.drawable.jifeng5);
        drawableIdsByName.put("jifeng6", R.drawable.jifeng6);
        drawableIdsByName.put("jifeng7", R.drawable.jifeng7);
        drawableIdsByName.put("jifeng8", R.drawable.jifeng8);
        drawableIdsByName.put("jifeng9", R.drawable.jifeng9);
        drawableIdsByName.put("jifeng10", R.drawable.jifeng10);
        drawableIdsByName.put("jifeng11", R.drawable.jifeng11);
        drawableIdsByName.put("jifeng12", R.drawable.jifeng12);
        drawableIdsByName.put("jifeng13", R.drawable.jifeng13);
        drawableIdsByName.put("jifeng14", R.drawable.jifeng14);
        drawableIdsByName.put("jifeng16", R.drawable.jifeng16);
        drawableIdsByName.put("jifeng17", R.drawable.jifeng17);
        // Seven keys: 0 to 5, then 7.
        drawableIdsByName.put("tiandao0", R.drawable.tiandao0);
        drawableIdsByName.put("tiandao1", R.drawable.tiandao1);
        drawableIdsByName.put("tiandao2", R.drawable.tiandao2);
        drawableIdsByName.put("tiandao3", R.drawable.tiandao3);
        drawableIdsByName.put("tiandao4", R.drawable.tiandao4);
        drawableIdsByName.put("tiandao5", R.drawable.tiandao5);
        drawableIdsByName.put("tiandao7", R.drawable.tiandao7);
        // Sixty keys: 0 to 30, then 41 to 69. Names numbered 31 to 40 have no entry.
        drawableIdsByName.put("cod0", R.drawable.cod0);
        drawableIdsByName.put("cod1", R.drawable.cod1);
        drawableIdsByName.put("cod2", R.drawable.cod2);
        drawableIdsByName.put("cod3", R.drawable.cod3);
        drawableIdsByName.put("cod4", R.drawable.cod4);
        drawableIdsByName.put("cod5", R.drawable.cod5);
        drawableIdsByName.put("cod6", R.drawable.cod6);
        drawableIdsByName.put("cod7", R.drawable.cod7);
        drawableIdsByName.put("cod8", R.drawable.cod8);
        drawableIdsByName.put("cod9", R.drawable.cod9);
        drawableIdsByName.put("cod10", R.drawable.cod10);
        drawableIdsByName.put("cod11", R.drawable.cod11);
        drawableIdsByName.put("cod12", R.drawable.cod12);
        drawableIdsByName.put("cod13", R.drawable.cod13);
        drawableIdsByName.put("cod14", R.drawable.cod14);
        drawableIdsByName.put("cod15", R.drawable.cod15);
        drawableIdsByName.put("cod16", R.drawable.cod16);
        drawableIdsByName.put("cod17", R.drawable.cod17);
        drawableIdsByName.put("cod18", R.drawable.cod18);
        drawableIdsByName.put("cod19", R.drawable.cod19);
        drawableIdsByName.put("cod20", R.drawable.cod20);
        drawableIdsByName.put("cod21", R.drawable.cod21);
        drawableIdsByName.put("cod22", R.drawable.cod22);
        drawableIdsByName.put("cod23", R.drawable.cod23);
        drawableIdsByName.put("cod24", R.drawable.cod24);
        drawableIdsByName.put("cod25", R.drawable.cod25);
        drawableIdsByName.put("cod26", R.drawable.cod26);
        drawableIdsByName.put("cod27", R.drawable.cod27);
        drawableIdsByName.put("cod28", R.drawable.cod28);
        drawableIdsByName.put("cod29", R.drawable.cod29);
        // cod30 ends the first unbroken run of this group; the next key starts at 41.
        drawableIdsByName.put("cod30", R.drawable.cod30);
        drawableIdsByName.put("cod41", R.drawable.cod41);
        drawableIdsByName.put("cod42", R.drawable.cod42);
        drawableIdsByName.put("cod43", R.drawable.cod43);
        drawableIdsByName.put("cod44", R.drawable.cod44);
        drawableIdsByName.put("cod45", R.drawable.cod45);
        drawableIdsByName.put("cod46", R.drawable.cod46);
        drawableIdsByName.put("cod47", R.drawable.cod47);
        drawableIdsByName.put("cod48", R.drawable.cod48);
        drawableIdsByName.put("cod49", R.drawable.cod49);
        drawableIdsByName.put("cod50", R.drawable.cod50);
        drawableIdsByName.put("cod51", R.drawable.cod51);
        drawableIdsByName.put("cod52", R.drawable.cod52);
        drawableIdsByName.put("cod53", R.drawable.cod53);
        drawableIdsByName.put("cod54", R.drawable.cod54);
        drawableIdsByName.put("cod55", R.drawable.cod55);
        drawableIdsByName.put("cod56", R.drawable.cod56);
        drawableIdsByName.put("cod57", R.drawable.cod57);
        drawableIdsByName.put("cod58", R.drawable.cod58);
        drawableIdsByName.put("cod59", R.drawable.cod59);
        drawableIdsByName.put("cod60", R.drawable.cod60);
        drawableIdsByName.put("cod61", R.drawable.cod61);
        drawableIdsByName.put("cod62", R.drawable.cod62);
        drawableIdsByName.put("cod63", R.drawable.cod63);
        drawableIdsByName.put("cod64", R.drawable.cod64);
        drawableIdsByName.put("cod65", R.drawable.cod65);
        drawableIdsByName.put("cod66", R.drawable.cod66);
        drawableIdsByName.put("cod67", R.drawable.cod67);
        drawableIdsByName.put("cod68", R.drawable.cod68);
        drawableIdsByName.put("cod69", R.drawable.cod69);
        // Eight keys, numbered 1 to 8 with no gaps.
        drawableIdsByName.put("bns1", R.drawable.bns1);
        drawableIdsByName.put("bns2", R.drawable.bns2);
        drawableIdsByName.put("bns3", R.drawable.bns3);
        drawableIdsByName.put("bns4", R.drawable.bns4);
        drawableIdsByName.put("bns5", R.drawable.bns5);
        drawableIdsByName.put("bns6", R.drawable.bns6);
        drawableIdsByName.put("bns7", R.drawable.bns7);
        drawableIdsByName.put("bns8", R.drawable.bns8);
        // The largest group, 100 keys: 1 to 30, 41 to 101, then 111 to 191 in steps of ten.
        drawableIdsByName.put("nz1", R.drawable.nz1);
        drawableIdsByName.put("nz2", R.drawable.nz2);
        drawableIdsByName.put("nz3", R.drawable.nz3);
        drawableIdsByName.put("nz4", R.drawable.nz4);
        drawableIdsByName.put("nz5", R.drawable.nz5);
        drawableIdsByName.put("nz6", R.drawable.nz6);
        drawableIdsByName.put("nz7", R.drawable.nz7);
        drawableIdsByName.put("nz8", R.drawable.nz8);
        drawableIdsByName.put("nz9", R.drawable.nz9);
        drawableIdsByName.put("nz10", R.drawable.nz10);
        drawableIdsByName.put("nz11", R.drawable.nz11);
        drawableIdsByName.put("nz12", R.drawable.nz12);
        drawableIdsByName.put("nz13", R.drawable.nz13);
        drawableIdsByName.put("nz14", R.drawable.nz14);
        drawableIdsByName.put("nz15", R.drawable.nz15);
        drawableIdsByName.put("nz16", R.drawable.nz16);
        drawableIdsByName.put("nz17", R.drawable.nz17);
        drawableIdsByName.put("nz18", R.drawable.nz18);
        drawableIdsByName.put("nz19", R.drawable.nz19);
        drawableIdsByName.put("nz20", R.drawable.nz20);
        drawableIdsByName.put("nz21", R.drawable.nz21);
        drawableIdsByName.put("nz22", R.drawable.nz22);
        drawableIdsByName.put("nz23", R.drawable.nz23);
        drawableIdsByName.put("nz24", R.drawable.nz24);
        drawableIdsByName.put("nz25", R.drawable.nz25);
        drawableIdsByName.put("nz26", R.drawable.nz26);
        drawableIdsByName.put("nz27", R.drawable.nz27);
        drawableIdsByName.put("nz28", R.drawable.nz28);
        drawableIdsByName.put("nz29", R.drawable.nz29);
        drawableIdsByName.put("nz30", R.drawable.nz30);
        // As in the earlier group, the numbering jumps here from 30 to 41.
        drawableIdsByName.put("nz41", R.drawable.nz41);
        drawableIdsByName.put("nz42", R.drawable.nz42);
        drawableIdsByName.put("nz43", R.drawable.nz43);
        drawableIdsByName.put("nz44", R.drawable.nz44);
        drawableIdsByName.put("nz45", R.drawable.nz45);
        drawableIdsByName.put("nz46", R.drawable.nz46);
        drawableIdsByName.put("nz47", R.drawable.nz47);
        drawableIdsByName.put("nz48", R.drawable.nz48);
        drawableIdsByName.put("nz49", R.drawable.nz49);
        drawableIdsByName.put("nz50", R.drawable.nz50);
        drawableIdsByName.put("nz51", R.drawable.nz51);
        drawableIdsByName.put("nz52", R.drawable.nz52);
        drawableIdsByName.put("nz53", R.drawable.nz53);
        drawableIdsByName.put("nz54", R.drawable.nz54);
        drawableIdsByName.put("nz55", R.drawable.nz55);
        drawableIdsByName.put("nz56", R.drawable.nz56);
        drawableIdsByName.put("nz57", R.drawable.nz57);
        drawableIdsByName.put("nz58", R.drawable.nz58);
        drawableIdsByName.put("nz59", R.drawable.nz59);
        drawableIdsByName.put("nz60", R.drawable.nz60);
        drawableIdsByName.put("nz61", R.drawable.nz61);
        drawableIdsByName.put("nz62", R.drawable.nz62);
        drawableIdsByName.put("nz63", R.drawable.nz63);
        drawableIdsByName.put("nz64", R.drawable.nz64);
        drawableIdsByName.put("nz65", R.drawable.nz65);
        drawableIdsByName.put("nz66", R.drawable.nz66);
        drawableIdsByName.put("nz67", R.drawable.nz67);
        drawableIdsByName.put("nz68", R.drawable.nz68);
        drawableIdsByName.put("nz69", R.drawable.nz69);
        drawableIdsByName.put("nz70", R.drawable.nz70);
        drawableIdsByName.put("nz71", R.drawable.nz71);
        drawableIdsByName.put("nz72", R.drawable.nz72);
        drawableIdsByName.put("nz73", R.drawable.nz73);
        drawableIdsByName.put("nz74", R.drawable.nz74);
        drawableIdsByName.put("nz75", R.drawable.nz75);
        drawableIdsByName.put("nz76", R.drawable.nz76);
        drawableIdsByName.put("nz77", R.drawable.nz77);
        drawableIdsByName.put("nz78", R.drawable.nz78);
        drawableIdsByName.put("nz79", R.drawable.nz79);
        drawableIdsByName.put("nz80", R.drawable.nz80);
        drawableIdsByName.put("nz81", R.drawable.nz81);
        drawableIdsByName.put("nz82", R.drawable.nz82);
        drawableIdsByName.put("nz83", R.drawable.nz83);
        drawableIdsByName.put("nz84", R.drawable.nz84);
        drawableIdsByName.put("nz85", R.drawable.nz85);
        drawableIdsByName.put("nz86", R.drawable.nz86);
        drawableIdsByName.put("nz87", R.drawable.nz87);
        drawableIdsByName.put("nz88", R.drawable.nz88);
        drawableIdsByName.put("nz89", R.drawable.nz89);
        drawableIdsByName.put("nz90", R.drawable.nz90);
        drawableIdsByName.put("nz91", R.drawable.nz91);
        drawableIdsByName.put("nz92", R.drawable.nz92);
        drawableIdsByName.put("nz93", R.drawable.nz93);
        drawableIdsByName.put("nz94", R.drawable.nz94);
        drawableIdsByName.put("nz95", R.drawable.nz95);
        drawableIdsByName.put("nz96", R.drawable.nz96);
        drawableIdsByName.put("nz97", R.drawable.nz97);
        drawableIdsByName.put("nz98", R.drawable.nz98);
        drawableIdsByName.put("nz99", R.drawable.nz99);
        // nz100 and nz101 end the unbroken run that began at 41.
        drawableIdsByName.put("nz100", R.drawable.nz100);
        drawableIdsByName.put("nz101", R.drawable.nz101);
        // Past 101 only names ending in 1 appear, ten apart; for example, nz110 or nz112 gets
        // null.
        drawableIdsByName.put("nz111", R.drawable.nz111);
        drawableIdsByName.put("nz121", R.drawable.nz121);
        drawableIdsByName.put("nz131", R.drawable.nz131);
        drawableIdsByName.put("nz141", R.drawable.nz141);
        drawableIdsByName.put("nz151", R.drawable.nz151);
        drawableIdsByName.put("nz161", R.drawable.nz161);
        drawableIdsByName.put("nz171", R.drawable.nz171);
        drawableIdsByName.put("nz181", R.drawable.nz181);
        drawableIdsByName.put("nz191", R.drawable.nz191);
        // Two keys. xuanwu1 is put before xuanwu0, which makes no difference because HashMap keeps
        // no insertion order.
        drawableIdsByName.put("xuanwu1", R.drawable.xuanwu1);
        drawableIdsByName.put("xuanwu0", R.drawable.xuanwu0);
        // Eight keys, 1 to 8.
        drawableIdsByName.put("douzhanshen1", R.drawable.douzhanshen1);
        drawableIdsByName.put("douzhanshen2", R.drawable.douzhanshen2);
        drawableIdsByName.put("douzhanshen3", R.drawable.douzhanshen3);
        drawableIdsByName.put("douzhanshen4", R.drawable.douzhanshen4);
        drawableIdsByName.put("douzhanshen5", R.drawable.douzhanshen5);
        drawableIdsByName.put("douzhanshen6", R.drawable.douzhanshen6);
        drawableIdsByName.put("douzhanshen7", R.drawable.douzhanshen7);
        drawableIdsByName.put("douzhanshen8", R.drawable.douzhanshen8);
        // Four keys, 1 to 4. Keys in every group are lower case and matched case-sensitively, so
        // Cod1 would not find cod1.
        drawableIdsByName.put("xunxian1", R.drawable.xunxian1);
        drawableIdsByName.put("xunxian2", R.drawable.xunxian2);
        drawableIdsByName.put("xunxian3", R.drawable.xunxian3);
        // With this line the table reaches 205 entries: 16, 7, 60, 8, 100, 2, 8 and 4 per group,
        // in the order written.
        drawableIdsByName.put("xunxian4", R.drawable.xunxian4);
    }
}
