<#include "/common/page.ftl">
<#-- /goFileUploaderModal4Image.do: defmap = request params + ext_title, ext_mimeTypes, ext_extensions -->
<@page title="图片上传">
<@fields/>
<form action="/uploadFile2Repostry.do" method="post" enctype="multipart/form-data">
  <label>${def.ext_title!"图片"} <input type="file" name="file" accept="${def.ext_mimeTypes!"image/*"}"></label>
  <label>文件编号 <input name="file_no" value="${def.file_no!}"></label>
  <button type="submit">上传</button>
</form>
<#if def.file_no?has_content><p><img src="/doImageDownload.do?file_no=${def.file_no?url('UTF-8')}" alt="${def.file_no}"></p></#if>
</@page>
