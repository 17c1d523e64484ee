package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads, written by hand in place of the data-binding
 * compiler's output.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.syretro.mine.DataBinderMapperImpl());
  }
}
