<#include "/common/page.ftl">
<@page title="问卷设置">
<#if def.exam_paper_no??>
<#assign no = def.exam_paper_no?url('UTF-8')>
<p>问卷 ${def.exam_paper_no}：${def.exam_paper_name!}
  <a href="/goPaperGroupAdd.do?exam_paper_no=${no}&node_no=${no}&node_level=0">添加分组</a>
  <a href="/goPaperQuestionAdd.do?exam_paper_no=${no}&up_node=${no}&node_level=0">添加题目</a></p>
<#if rows?has_content>
<table>
<tr><th>分组 / 题目</th><th>题目编号</th><th>题目类型</th><th>顺序</th><th></th></tr>
<#list rows as r>
<#assign node = r.node_no?url('UTF-8')>
<tr><td style="padding-left:${r.node_level}em"><#if r.node_type == "group"><b>${r.node_name!}</b><#else>${r.question_title!}</#if></td>
<td>${r.question_no!}</td><td>${r.question_type_name!}</td><td>${r.display_order!}</td>
<td><#if r.node_type == "group">
  <a href="/goPaperGroupAdd.do?exam_paper_no=${no}&node_no=${node}&node_level=${r.node_level}">添加分组</a>
  <a href="/goPaperQuestionAdd.do?exam_paper_no=${no}&up_node=${node}&node_level=${r.node_level}">添加题目</a>
  <a href="/goPaperGroupMdf.do?node_no=${node}">修改</a>
  <button onclick="del('/doPaperGroupDel.do', '${r.node_no}')">删除</button>
<#else>
  <a href="/goPaperQuestionMdf.do?node_no=${node}">修改</a>
  <a href="/goPaperQuestionShow.do?node_no=${node}">显示设置</a>
  <a href="/goPaperQuestionSetting.do?node_no=${node}&exam_paper_no=${no}">题目设置</a>
  <button onclick="del('/doPaperQuestionDel.do', '${r.node_no}')">删除</button>
</#if></td></tr>
</#list>
</table>
<#else>
<p>(还没有分组或题目)</p>
</#if>
</#if>
<p><a href="/goPaperQuery.do">返回问卷管理</a></p>
<script>
function del(url, node) {
  if (confirm('删除？')) {
    postJson(url, {node_no: node}, function (res) { if (res.flag === 'success') { location.reload(); } });
  }
}
</script>
</@page>
