package com.transsion.iot.widget.head;

import androidx.databinding.MergedDataBinderMapper;

/**
 * The data-binding mapper of another module of the app, whose layouts are not in this module: with
 * no mapper added, it maps nothing.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
}
