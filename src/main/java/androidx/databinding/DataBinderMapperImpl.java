package androidx.databinding;

/**
 * The mapper DataBindingUtil asks first: it hands every layout lookup on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ixrato.matrixgo.DataBinderMapperImpl());
    }
}
