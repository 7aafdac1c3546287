<#include "/common/page.ftl">
<#-- /goFileUploader.do: defmap = request params + ext_title, ext_mimeTypes, ext_extensions;
     /uploadFile2Repostry.do, /uploadBase64File2Repostry.do: defmap {file_no} on success -->
<@page title="文件上传">
<@fields/>
<form action="/uploadFile2Repostry.do" method="post" enctype="multipart/form-data">
  <label>文件 <input type="file" name="file" accept="${def.ext_mimeTypes!}"></label>
  <label>文件编号 <input name="file_no"></label>
  <button type="submit">上传</button>
</form>
<form action="/uploadBase64File2Repostry.do" method="post">
  <label>文件 <input type="file" onchange="toBase64(this)"></label>
  <label>文件名 <input name="file_name" id="file_name"></label>
  <label>文件编号 <input name="file_no"></label>
  <textarea name="file" id="base64" rows="3" cols="60"></textarea>
  <button type="submit">上传Base64</button>
</form>
<#if def.file_no??>
<#assign no = def.file_no?url('UTF-8')>
<p><a href="/doFileDownload.do?file_no=${no}">下载</a> <a href="/doImageDownload.do?file_no=${no}">预览</a>
  <a href="/getFileInfo.do?file_no=${no}">文件信息</a> <a href="/doImageToBase64.do?file_no=${no}">Base64</a></p>
</#if>
<script>
/* Reads the chosen file as a data: URL into the Base64 form. */
function toBase64(input) {
  var f = input.files[0], r = new FileReader();
  r.onload = function () { document.getElementById('base64').value = r.result; };
  document.getElementById('file_name').value = f.name;
  r.readAsDataURL(f);
}
</script>
</@page>
