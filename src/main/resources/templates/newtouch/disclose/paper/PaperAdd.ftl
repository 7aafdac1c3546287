<#include "/common/page.ftl">
<@page title="新增问卷">
<form onsubmit="return add(this)">
  <label>问卷编号 <input name="exam_paper_no" value="${def.exam_paper_no!}"></label>
  <label>问卷名称 <input name="exam_paper_name" size="40" value="${def.exam_paper_name!}"></label>
  <button type="submit">保存</button>
</form>
<p><a href="/goPaperQuery.do">返回问卷管理</a></p>
<script>
/* after a successful add the paper's settings page opens */
function add(form) {
  postJson('/doPaperAdd.do', formData(form), function (res) {
    if (res.flag === 'success') { location.href = '/goPaperSettings.do?exam_paper_no=' + encodeURIComponent(res.defmap.exam_paper_no); }
  });
  return false;
}
</script>
</@page>
