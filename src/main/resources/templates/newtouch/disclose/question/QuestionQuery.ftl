<#include "/common/page.ftl">
<@page title="题库管理">
<form action="/doQuestionQuery.do" method="get">
  <label>题目编号 <input name="question_no"></label>
  <label>题目内容 <input name="question_title"></label>
  <label>题目类型 <select name="question_type"><option value=""></option>
    <option value="1">是否题</option><option value="2">单选题</option><option value="3">多选题</option><option value="4">填空题</option></select></label>
  <button type="submit">查询</button>
  <a href="/goQuestionAdd.do">新增题目</a>
</form>
<#if rows?has_content>
<table>
<tr><th>题目编号</th><th>题目内容</th><th>类型</th><th>选项 / 填空</th><th>上级题目</th><th></th></tr>
<#list rows as r>
<tr><td>${r.question_no}</td><td>${r.question_title!}</td><td>${r.question_type_name!}</td>
<td>${(r.question_options!)?replace("\n", " / ")} ${r.blank_type!} ${r.blank_unit!}</td><td>${r.up_question!} ${r.up_question_name!}</td>
<td><a href="/goQuestionModify.do?question_no=${r.question_no?url('UTF-8')}">修改</a>
  <a href="/goQuestionAdd.do?question_no=${r.question_no?url('UTF-8')}&question_title=${(r.question_title!)?url('UTF-8')}&question_type=${r.question_type!}">添加下级题目</a>
  <button onclick="del('${r.question_no?js_string}')">删除</button></td></tr>
</#list>
</table>
</#if>
<script>
function del(no) {
  if (confirm('删除题目 ' + no + '？')) {
    postJson('/doQuestionDel.do', {question_no: no}, function (res) { if (res.flag === 'success') { location.reload(); } });
  }
}
</script>
</@page>
