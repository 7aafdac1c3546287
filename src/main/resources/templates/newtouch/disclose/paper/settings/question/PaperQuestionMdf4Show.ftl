<#include "/common/page.ftl">
<#assign grid = def.xianshi_grid![]>
<#assign node = def.node_no!(grid?has_content?then(grid[0].node_no, ""))>
<#assign factors = {"sex": "性别(M/F)", "age_min": "最小年龄", "age_max": "最大年龄"}>
<@page title="题目显示设置">
<p><#if def.question_no??>题目 ${def.question_no} ${def.question_title!}：</#if>被保险人符合以下全部条件时才显示</p>
<#if grid?has_content>
<table>
<tr><th>条件</th><th>值</th><th></th></tr>
<#list grid as s>
<tr><td>${factors[s.show_factor]!s.show_factor}</td><td>${s.show_value}</td>
<td><button onclick="postJson('/doPaperQuestionShowDel.do', {show_no: '${s.show_no}'}, reload)">删除</button></td></tr>
</#list>
</table>
<#else>
<p>(没有显示条件，总是显示)</p>
</#if>
<form onsubmit="postJson('/doPaperQuestionShow.do', formData(this), reload); return false">
  <input type="hidden" name="node_no" value="${node}">
  <select name="show_factor"><#list factors as code, name><option value="${code}">${name}</option></#list></select>
  <input name="show_value" size="6">
  <button type="submit">添加条件</button>
</form>
<#if def.exam_paper_no??><p><a href="/goPaperSettings.do?exam_paper_no=${def.exam_paper_no?url('UTF-8')}">返回问卷设置</a></p></#if>
<script>
function reload(res) { if (res.flag === 'success') { location.href = '/goPaperQuestionShow.do?node_no=' + encodeURIComponent('${node?js_string}'); } }
</script>
</@page>
