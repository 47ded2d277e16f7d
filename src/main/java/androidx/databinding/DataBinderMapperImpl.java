package androidx.databinding;

/**
 * The app's mapper: merges the mappers of the modules that own data-binding layouts (their
 * dependencies come in through collectDependencies). Each is loaded by name, so a module without
 * a mapper class (imgedit and picselect have none) is skipped.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.valtaza.audio.edit.DataBinderMapperImpl");
    addMapper("com.valtaza.ve.DataBinderMapperImpl");
    addMapper("com.valtaza.watermark.lib.DataBinderMapperImpl");
    addMapper("com.valtaza.imgedit.DataBinderMapperImpl");
    addMapper("com.valtaza.picselect.DataBinderMapperImpl");
    addMapper(new com.valtaza.common.res.DataBinderMapperImpl());
    addMapper(new stark.common.basic.DataBinderMapperImpl());
  }

  private void addMapper(String className) {
    try {
      addMapper((DataBinderMapper) Class.forName(className).getDeclaredConstructor().newInstance());
    } catch (ReflectiveOperationException | LinkageError ignored) {
      // the module has no mapper class
    }
  }
}
