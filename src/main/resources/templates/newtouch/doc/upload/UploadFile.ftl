<#include "/common/page.ftl">
<#-- /goFileUploaderDemo.do: json (empty) -->
<@page title="文件上传示例">
<ul>
  <li><a href="/goFileUploader.do">上传文件</a></li>
  <li><a href="/goFileUploader.do?fileType=excel">上传Excel</a></li>
  <li><a href="/goFileUploader.do?fileType=image">上传图片</a></li>
  <li><a href="/goFileUploaderModal4Image.do?fileType=image">上传图片（弹窗）</a></li>
  <li><a href="/goFileUploaderModal.do?fileType=default">上传设置（JSON）</a></li>
</ul>
</@page>
