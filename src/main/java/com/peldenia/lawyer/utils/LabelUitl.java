package com.peldenia.lawyer.utils;

import com.peldenia.lawyer.entities.GoodAtEntity;

import java.util.LinkedHashMap;

/**
 * The tag choices, keyed by their positions "0", "1", ... in order: a selected position is the
 * key of its label.
 */
public class LabelUitl {
    public static LinkedHashMap<String, GoodAtEntity> goodAtMap = new LinkedHashMap<>();
    public static LinkedHashMap<String, String> LaunageMap = positions("普通话", "英语", "粤语", "日语", "韩语", "法语");
    public static LinkedHashMap<String, String> serviceTypeMap = positions("在线咨询", "电话咨询", "视频咨询", "线下服务", "合同审查", "律师函");

    private static LinkedHashMap<String, String> positions(String... labels) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < labels.length; i++) {
            map.put(String.valueOf(i), labels[i]);
        }
        return map;
    }
}
