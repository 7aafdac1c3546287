<#include "/common/page.ftl">
<#assign grid = def.paper_question_setting_question_grid![]>
<#assign node = (def.node_no!)?url('UTF-8')>
<#assign paper = def.exam_paper_no!(grid?has_content?then(grid[0].exam_paper_no, ""))>
<@page title="题目设置">
<p>回答为某答案时追加的题目或问卷</p>
<#if grid?has_content>
<table>
<tr><th>答案</th><th>追加</th><th>编号</th><th>名称</th><th></th></tr>
<#list grid as s>
<tr><td>${s.answer_value}</td><td>${(s.setting_type == "paper")?then("问卷", "题目")}</td><td>${s.relate_no}</td><td>${s.relate_name!}</td>
<td><button onclick="del('${s.setting_no}')">删除</button></td></tr>
</#list>
</table>
<#else>
<p>(没有设置)</p>
</#if>
<p><a href="/goPaperQuestionSetting4Question.do?node_no=${node}">追加题目</a>
  <a href="/goPaperQuestionSetting4Paper.do?node_no=${node}">追加问卷</a>
  <#if paper?has_content><a href="/goPaperSettings.do?exam_paper_no=${paper?url('UTF-8')}">返回问卷设置</a></#if></p>
<script>
function del(no) {
  postJson('/doPaperQuestionSettingDel.do', {setting_no: no}, function (res) { if (res.flag === 'success') { location.reload(); } });
}
</script>
</@page>
