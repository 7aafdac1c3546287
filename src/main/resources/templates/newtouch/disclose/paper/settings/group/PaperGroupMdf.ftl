<#include "/common/page.ftl">
<@page title="修改分组">
<form onsubmit="postJson('/doPaperGroupMdf.do', formData(this)); return false">
  <input type="hidden" name="node_no" value="${def.node_no!}">
  <label>分组名称 <input name="node_name" value="${def.node_name!}"></label>
  <label>显示顺序 <input name="display_order" size="4" value="${def.display_order!}"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goPaperSettings.do?exam_paper_no=${(def.exam_paper_no!)?url('UTF-8')}">返回问卷设置</a></p>
</@page>
