<#include "/common/page.ftl">
<@page title="问卷管理">
<form action="/doPaperQuery.do" method="get">
  <label>问卷编号 <input name="exam_paper_no"></label>
  <label>问卷名称 <input name="exam_paper_name"></label>
  <button type="submit">查询</button>
  <a href="/goPaperAdd.do">新增问卷</a>
</form>
<#if rows?has_content>
<table>
<tr><th>问卷编号</th><th>问卷名称</th><th>题目数</th><th></th></tr>
<#list rows as r>
<tr><td>${r.exam_paper_no}</td><td>${r.exam_paper_name!}</td><td>${r.question_count!}</td>
<td><a href="/goPaperSettings.do?exam_paper_no=${r.exam_paper_no?url('UTF-8')}">设置</a>
 <button onclick="del('${r.exam_paper_no?js_string}')">删除</button></td></tr>
</#list>
</table>
</#if>
<script>
function del(no) {
  if (confirm('删除问卷 ' + no + ' 及其分组、题目和设置？')) {
    postJson('/doPaperDel.do', {exam_paper_no: no}, function (res) { if (res.flag === 'success') { location.reload(); } });
  }
}
</script>
</@page>
